/*
 * Runs the AWS, Azure and automatic node-lock strategies against a MockWebServer. Its URL is
 * placed in the metadata URL system property before each test and cleared afterwards, and
 * CloudPlatformService reads that property on every call. Responses are queued in request order.
 * The recorded requests confirm the AWS token exchange, the tokenless fallback, Azure's header and
 * query parameters, and how the automatic strategy moves from AWS to Azure or fails.
 */
package com.zallavik.identity;

import com.zallavik.model.exceptions.infrastructure.InfrastructureException;
import com.zallavik.model.exceptions.infrastructure.cloudcheck.WrongPlatformException;

import java.net.ServerSocket;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CloudNodeLockTest {

    private static final String METADATA_URL = "zallavik.metadata.url";

    private MockWebServer server;

    @BeforeEach
    void start() throws Exception {
        server = new MockWebServer();
        server.start();
        // Must be set before any strategy call, since the service reads the property afresh each
        // time.
        System.setProperty(METADATA_URL, server.url("/").toString());
    }

    @AfterEach
    void stop() throws Exception {
        // Clearing the property makes later tests in the same JVM use the default metadata address
        // again.
        System.clearProperty(METADATA_URL);
        server.shutdown();
    }

    private void answer(int status, String body) {
        // Each queued response answers the next incoming request, in order.
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
    }

    @Test
    void awsSendsTheTokenItGot() throws Exception {
        answer(200, "token-1");
        answer(200, "i-0abc");

        assertEquals("i-0abc", HardwareIdStrategy.AWS_NODE_LOCK.getKey());
        RecordedRequest token = server.takeRequest();
        assertEquals("PUT /latest/api/token", token.getMethod() + " " + token.getPath());
        // The token request asks for a TTL of 21600 seconds, and the instance request carries the
        // token that came back.
        assertEquals("21600", token.getHeader("X-aws-ec2-metadata-token-ttl-seconds"));
        RecordedRequest instance = server.takeRequest();
        assertEquals("/latest/meta-data/instance-id", instance.getPath());
        assertEquals("token-1", instance.getHeader("X-aws-ec2-metadata-token"));
    }

    @Test
    void awsFallsBackToTokenlessCall() throws Exception {
        // A 405 on the token request makes the service ask for the instance id with no token
        // header.
        answer(405, "");
        answer(200, "i-0abc");

        assertEquals("i-0abc", HardwareIdStrategy.AWS_NODE_LOCK.getKey());
        server.takeRequest();
        assertNull(server.takeRequest().getHeader("X-aws-ec2-metadata-token"));
    }

    @Test
    void azureSendsMetadataHeaderAndText() throws Exception {
        answer(200, "vm-1");

        assertEquals("vm-1", HardwareIdStrategy.AZURE_NODE_LOCK.getKey());
        RecordedRequest request = server.takeRequest();
        assertEquals("true", request.getHeader("Metadata"));
        assertEquals("text", request.getRequestUrl().queryParameter("format"));
        assertFalse(request.getRequestUrl().queryParameter("api-version").isEmpty());
    }

    @Test
    void autoFallsToAzureAfterAwsNotFound() throws Exception {
        // A 404 from AWS makes the automatic strategy move on to Azure.
        answer(404, "");
        answer(200, "vm-1");

        assertEquals("vm-1", HardwareIdStrategy.AUTO_NODE_LOCK.getKey());
        server.takeRequest();
        assertEquals("true", server.takeRequest().getHeader("Metadata"));
    }

    @Test
    void autoRefusesWhenNothingListens() throws Exception {
        int port;
        // Binds an ephemeral port and releases it, so nothing listens there; the refused
        // connection must end as WrongPlatformException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(METADATA_URL, "http://127.0.0.1:" + port);

        assertThrows(WrongPlatformException.class, HardwareIdStrategy.AUTO_NODE_LOCK::getKey);
    }

    @Test
    void autoPropagatesServerError() {
        answer(500, "");
        answer(500, "");

        // A 500 on the token call leads to the tokenless call, whose 500 propagates. It is neither
        // a wrong-platform nor a retryable error, so Azure is never asked and only two requests
        // arrive.
        InfrastructureException e = assertThrows(InfrastructureException.class, HardwareIdStrategy.AUTO_NODE_LOCK::getKey);
        assertFalse(e instanceof WrongPlatformException);
        assertEquals(2, server.getRequestCount());
    }
}
