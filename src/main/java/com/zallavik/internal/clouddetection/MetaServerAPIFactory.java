/*
 * Builds a Feign builder for metadata calls whose connect, read and write timeouts all equal the
 * given milliseconds. Retries are disabled at both the OkHttp and Feign levels, and
 * CloudPlatformErrorDecoder handles error statuses. The caller must still set the target interface
 * and URL.
 */
package com.zallavik.internal.clouddetection;

import com.zallavik.internal.services.CloudPlatformService;

import feign.Feign;
import feign.Retryer;
import feign.slf4j.Slf4jLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MetaServerAPIFactory {
    private MetaServerAPIFactory() {
        // Private constructor
    }

    public static Feign.Builder getCloudPlatformApiBuilder(long timeoutMillis) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();

        return Feign.builder()
                .client(new feign.okhttp.OkHttpClient(okHttpClient))
                .logger(new Slf4jLogger(CloudPlatformService.class))
                .errorDecoder(new CloudPlatformErrorDecoder())
                .retryer(Retryer.NEVER_RETRY);
    }
}
