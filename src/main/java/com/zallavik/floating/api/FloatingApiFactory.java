/*
 * Builds the Feign client for FloatingApi by taking the builder that ZallaVikApiBuilderFactory
 * prepares from the configuration, Gson and authorization service, then targeting the configured
 * API URL.
 */
package com.zallavik.floating.api;

import com.google.gson.Gson;
import com.zallavik.api.AuthorizationService;
import com.zallavik.api.ZallaVikApiBuilderFactory;
import com.zallavik.floating.FloatingConfiguration;
import com.zallavik.floating.FloatingLicenseService;

import feign.slf4j.Slf4jLogger;

public class FloatingApiFactory {
    private FloatingApiFactory() {
    }

    public static FloatingApi buildFeign(FloatingConfiguration configuration, Gson gson, AuthorizationService service) {
        // Client logs go under the FloatingLicenseService logger name, not under this factory.
        return ZallaVikApiBuilderFactory.createFeign(configuration, gson, service)
                .logger(new Slf4jLogger(FloatingLicenseService.class))
                .target(FloatingApi.class, configuration.getApiUrl());
    }
}
