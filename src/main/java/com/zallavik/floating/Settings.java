/*
 * Immutable settings holder; Lombok @Value generates private final fields, getters, constructor,
 * equals and hashCode.
 */
package com.zallavik.floating;

import lombok.Value;

@Value
public class Settings {

    /**
     * Boxed Long, so it may be null.
     */
    Long registrationExpiryMinutes;
    String[] servers;
}
