/*
 * Checks that SslConfig.verifyConfig accepts a socket factory and a trust manager when both or
 * neither are given. It throws ConfigurationException when only one is set. The third constructor
 * argument is null in every case.
 */
package com.zallavik.internal.config;

import com.zallavik.model.exceptions.validation.ConfigurationException;

import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SslConfigTest {

    @Test
    void requiresSocketFactoryAndTrustManagerTogether() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the JVM's default trust store, which yields a real
        // X509TrustManager to pass in.
        factory.init((KeyStore) null);
        X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

        assertDoesNotThrow(() -> new SslConfig(null, null, null).verifyConfig());
        assertDoesNotThrow(() -> new SslConfig(socketFactory, trustManager, null).verifyConfig());
        assertThrows(ConfigurationException.class, () -> new SslConfig(socketFactory, null, null).verifyConfig());
        assertThrows(ConfigurationException.class, () -> new SslConfig(null, trustManager, null).verifyConfig());
    }
}
