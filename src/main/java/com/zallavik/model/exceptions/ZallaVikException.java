/*
 * Unchecked root of the library's exceptions, carrying a message and optionally a cause.
 */
package com.zallavik.model.exceptions;

/**
 * Base of the library's exceptions.
 */
public class ZallaVikException extends RuntimeException {
    public ZallaVikException(String message) {
        super(message);
    }

    public ZallaVikException(String message, Throwable cause) {
        super(message, cause);
    }
}
