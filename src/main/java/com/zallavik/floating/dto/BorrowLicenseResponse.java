/*
 * Immutable result of borrowing a license, which Gson fills from snake_case JSON keys: license id,
 * borrow expiry, device id and maximum borrow time.
 */
package com.zallavik.floating.dto;

import com.google.gson.annotations.SerializedName;

import java.time.ZonedDateTime;

import lombok.Value;

@Value
public class BorrowLicenseResponse {
    @SerializedName("license_id")
    Long licenseId;
    @SerializedName("borrowed_until")
    ZonedDateTime borrowedUntil;
    @SerializedName("device_id")
    String deviceId;
    @SerializedName("max_borrow_time")
    Integer maxBorrowTime;
}
