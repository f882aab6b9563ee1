package com.zallavik.model.exceptions.infrastructure.cloudcheck;

import com.zallavik.model.exceptions.infrastructure.InfrastructureException;

/**
 * The instance does not run on the cloud platform whose metadata service was asked.
 */
public class WrongPlatformException extends InfrastructureException {
    public WrongPlatformException() {
        super("The instance is not running on this cloud platform");
    }
}
