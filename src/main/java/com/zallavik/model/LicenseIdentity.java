package com.zallavik.model;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Identifies a licence by its key, or by the username of a user-based licence.
 */
@Getter
@Builder
public class LicenseIdentity {
    private final String licenseKey;
    private final String username;
    @Setter
    private Long licenseId;

    public static LicenseIdentity fromKey(String licenseKey) {
        return builder().licenseKey(licenseKey).build();
    }
}
