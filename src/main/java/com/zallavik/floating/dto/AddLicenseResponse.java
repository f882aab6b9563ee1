/*
 * Immutable reply to adding a license, carrying a message, license ID, product and status.
 */
package com.zallavik.floating.dto;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class AddLicenseResponse {
    String message;
    @SerializedName("license_id")
    Long licenseId;
    String product;
    String status;
}
