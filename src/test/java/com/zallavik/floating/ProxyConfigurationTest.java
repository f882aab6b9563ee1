/*
 * Tests the ProxyConfiguration builder. It checks URL assembly from scheme, host, port, trimmed
 * base path and the api/v4 and api/v5 suffixes, and the defaults applied when options are unset.
 * It also checks that either periodic setter turns off periodic registering, that the proxy
 * password is absent from both toString outputs, and which combinations build rejects with
 * ConfigurationException.
 */
package com.zallavik.floating;

import com.zallavik.identity.HardwareIdStrategy;
import com.zallavik.model.exceptions.validation.ConfigurationException;

import feign.Logger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProxyConfigurationTest {

    private static ProxyConfiguration.ProxyConfigurationBuilder valid() {
        // Smallest configuration that builds; each test changes one thing from it.
        return ProxyConfiguration.builder().host("floating.example.com").port(8443).product("demo");
    }

    @Test
    void buildsUrlsWithSchemeAndBasePath() {
        // The base path " /floating/ " is trimmed, so it appears as /floating/ between the port
        // and "api".
        ProxyConfiguration configuration = valid().secure(true).basePath(" /floating/ ").build();

        // secure(true) selects https; V1 maps to api/v4 and V2 to api/v5.
        assertEquals("https://floating.example.com:8443/floating/api/v4/", configuration.getApiUrlV1());
        assertEquals("https://floating.example.com:8443/floating/api/v5/", configuration.getApiUrlV2());
    }

    @Test
    void appliesDefaults() {
        ProxyConfiguration configuration = valid().build();

        // Without secure the scheme is http, and getApiUrl returns the same URL as V1.
        assertEquals("http://floating.example.com:8443/api/v4/", configuration.getApiUrl());
        // The default identity provider is the ONCE_PER_PROCESS strategy, and the default request
        // timeout is 10.
        assertEquals(HardwareIdStrategy.ONCE_PER_PROCESS, configuration.getIdentityProvider());
        assertTrue(configuration.isCacheHardwareID());
        assertTrue(configuration.isEnableRetrying());
        assertTrue(configuration.isAddShutdownHook());
        assertTrue(configuration.isEnablePeriodicRegister());
        assertEquals(Logger.Level.NONE, configuration.getRequestLogging());
        assertEquals(10L, configuration.getRequestTimeout());
        assertInstanceOf(ProxyRegisterSubscriber.IgnoreRegisterEventSubscriber.class, configuration.getProxyRegisterSubscriber());
    }

    @Test
    void enablePeriodicRegisterFalseTakesEffect() {
        assertFalse(valid().enablePeriodicRegister(false).build().isEnablePeriodicRegister());
        // enablePeriodicCheck(false) also turns off periodic registering, so the result is the
        // same whichever setter is used.
        assertFalse(valid().enablePeriodicCheck(false).build().isEnablePeriodicRegister());
    }

    @Test
    void toStringHidesProxyPassword() {
        ProxyConfiguration.ProxyConfigurationBuilder builder = valid().proxyHost("proxy").proxyPort(3128).proxyUser("user").proxyPass("secret");

        // Both the builder's and the built object's toString must leave out the password.
        assertFalse(builder.toString().contains("secret"));
        assertFalse(builder.build().toString().contains("secret"));
    }

    @Test
    void rejectsInvalidConfigurations() {
        assertThrows(ConfigurationException.class, () -> valid().host(null).build());
        assertThrows(ConfigurationException.class, () -> valid().product(null).build());
        assertThrows(ConfigurationException.class, () -> valid().port(null).build());
        // The host must be a bare name: a scheme, a path or a space is rejected, and the base path
        // may not be a full URL.
        assertThrows(ConfigurationException.class, () -> valid().host("https://floating.example.com").build());
        assertThrows(ConfigurationException.class, () -> valid().host("floating.example.com/floating").build());
        assertThrows(ConfigurationException.class, () -> valid().basePath("https://floating.example.com/floating").build());
        assertThrows(ConfigurationException.class, () -> valid().host("bad host").build());
        // A proxy host requires a port, and proxy user and password must be given together.
        assertThrows(ConfigurationException.class, () -> valid().proxyHost("proxy").build());
        assertThrows(ConfigurationException.class, () -> valid().proxyHost("proxy").proxyPort(3128).proxyUser("user").build());
        assertThrows(ConfigurationException.class, () -> valid().proxyHost("proxy").proxyPort(3128).proxyPass("pass").build());
        // cacheHardwareID(false) on an otherwise valid builder is rejected.
        assertThrows(ConfigurationException.class, () -> valid().cacheHardwareID(false).build());
    }
}
