/*
 * Unchecked error for failures in outside services; it takes a message only.
 */
package com.zallavik.model.exceptions.infrastructure;

import com.zallavik.model.exceptions.ZallaVikException;

public class InfrastructureException extends ZallaVikException {
    public InfrastructureException(String message) {
        super(message);
    }
}
