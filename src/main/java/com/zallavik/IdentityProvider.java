package com.zallavik;

/**
 * Provides the key that identifies the device a licence is bound to.
 */
public interface IdentityProvider {
    String getKey();
}
