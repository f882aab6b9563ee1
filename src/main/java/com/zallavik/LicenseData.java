package com.zallavik;

import com.google.gson.annotations.SerializedName;

import lombok.Value;

/**
 * Licence JSON as sent by the server. Keys missing from the JSON leave their fields null.
 */
@Value
public class LicenseData {
    Long id;
    @SerializedName("license_key")
    String licenseKey;
    User user;

    @Value
    public static class User {
        String email;
    }
}
