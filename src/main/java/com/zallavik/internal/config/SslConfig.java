package com.zallavik.internal.config;

import com.zallavik.model.exceptions.validation.ConfigurationException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import lombok.Value;

@Value
public class SslConfig {
    SSLSocketFactory socketFactory;
    X509TrustManager trustManager;
    HostnameVerifier hostnameVerifier;

    /**
     * Verifies the SSL configuration.
     * The socket factory and the trust manager must either both be set or both be absent.
     */
    public void verifyConfig() throws ConfigurationException {
        // Rejects the case where exactly one of the two is null. Both null passes, and
        // hostnameVerifier may be null either way.
        if((socketFactory != null && trustManager == null) || (socketFactory == null && trustManager != null)) {
            throw new ConfigurationException("Must have both SSL Socket Factory and a Trust Manager!");
        }
    }
}
