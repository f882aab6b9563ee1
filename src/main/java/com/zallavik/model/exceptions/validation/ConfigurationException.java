/*
 * Unchecked error thrown for invalid settings; it takes a message only.
 */
package com.zallavik.model.exceptions.validation;

import com.zallavik.model.exceptions.ZallaVikException;

public class ConfigurationException extends ZallaVikException {
    public ConfigurationException(String message) {
        super(message);
    }
}
