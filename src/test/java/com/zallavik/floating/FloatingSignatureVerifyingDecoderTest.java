/*
 * Tests FloatingSignatureVerifyingDecoder wrapped around a plain StringDecoder. An unsigned body
 * passes through unchanged. A body whose LicenseSignature header holds a valid SHA256withRSA
 * signature is accepted, checked against a certificate chain read from signingCertPath or, when
 * that is unset, from proxyCertPath. Decoding throws when the body was changed after signing or
 * when no certificate path is set. Each test signs the body with a PEM private key from the test
 * classpath and wraps it in a canned 200 response.
 */
package com.zallavik.floating;

import com.zallavik.model.exceptions.ZallaVikException;

import feign.Request;
import feign.Response;
import feign.codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FloatingSignatureVerifyingDecoderTest {

    private static final String BODY = "{\"license_key\":\"KEY-1\"}";

    /**
     * Resolves a classpath resource to a filesystem path string, because the configuration takes
     * file paths. This works only while the resource is a plain file and not inside a jar.
     */
    private static String resource(String name) throws Exception {
        return Paths.get(FloatingSignatureVerifyingDecoderTest.class.getResource("/" + name).toURI()).toString();
    }

    /** SHA256withRSA signature with the key of the chain's first certificate. */
    private static String sign(String body) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(resource("signing-key.pem"))), StandardCharsets.US_ASCII);
        // The regex removes the BEGIN and END armour lines, and the MIME decoder accepts the line
        // breaks left in the PKCS#8 body.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key);
        signer.update(body.getBytes(StandardCharsets.UTF_8));
        // Uses standard Base64 without line breaks, which is the form placed in the header.
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private static Response response(String body, String signature) {
        // A null signature gives a response with no LicenseSignature header at all, which is the
        // unsigned case.
        Map<String, Collection<String>> headers = signature == null ? Collections.emptyMap()
                : Collections.singletonMap("LicenseSignature", Collections.singletonList(signature));
        return Response.builder()
                .status(200)
                .request(Request.create(Request.HttpMethod.GET, "http://localhost/api/v5/", Collections.emptyMap(), null, StandardCharsets.UTF_8, null))
                .headers(headers)
                .body(body, StandardCharsets.UTF_8)
                .build();
    }

    /**
     * Adds host, port and product here so each test sets only the certificate options. Asking for
     * String makes StringDecoder return the raw body.
     */
    private static Object decode(ProxyConfiguration.ProxyConfigurationBuilder builder, Response response) throws Exception {
        ProxyConfiguration configuration = builder.host("localhost").port(8080).product("demo").build();
        return new FloatingSignatureVerifyingDecoder(new StringDecoder(), configuration).decode(response, String.class);
    }

    @Test
    void passesUnsignedResponseThrough() throws Exception {
        // With no header and no certificate path, the body comes back unchanged.
        assertEquals(BODY, decode(ProxyConfiguration.builder(), response(BODY, null)));
    }

    @Test
    void decodesBodySignedWithChainKey() throws Exception {
        ProxyConfiguration.ProxyConfigurationBuilder builder = ProxyConfiguration.builder().signingCertPath(resource("signing-chain.pem"));

        assertEquals(BODY, decode(builder, response(BODY, sign(BODY))));
    }

    @Test
    void fallsBackToProxyCertPath() throws Exception {
        // Only proxyCertPath is set, so verification must fall back to it.
        ProxyConfiguration.ProxyConfigurationBuilder builder = ProxyConfiguration.builder().proxyCertPath(resource("signing-chain.pem"));

        assertEquals(BODY, decode(builder, response(BODY, sign(BODY))));
    }

    @Test
    void refusesChangedBodyAndMissingCertPath() throws Exception {
        String signature = sign(BODY);
        ProxyConfiguration.ProxyConfigurationBuilder builder = ProxyConfiguration.builder().signingCertPath(resource("signing-chain.pem"));

        // A signature made over the KEY-1 body, sent with a KEY-2 body, must fail verification.
        assertThrows(ZallaVikException.class, () -> decode(builder, response("{\"license_key\":\"KEY-2\"}", signature)));
        // A signed response with no certificate path configured is refused, not passed through.
        assertThrows(ZallaVikException.class, () -> decode(ProxyConfiguration.builder(), response(BODY, signature)));
    }
}
