package com.zallavik.identity.internal;

/**
 * Key from the same hardware as {@link HardwareKeyProvider}, without the disks.
 */
public class NoDiskHardwareProvider extends HardwareKeyProvider {

    @Override
    protected boolean includeDisks() {
        return false;
    }
}
