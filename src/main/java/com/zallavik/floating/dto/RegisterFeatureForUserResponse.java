/*
 * Immutable value object for a feature-registration reply, read from JSON by Gson. Snake_case JSON
 * keys are mapped to camelCase fields through SerializedName, and Lombok generates the
 * constructor, getters, equality and toString.
 */
package com.zallavik.floating.dto;

import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zallavik.internal.utils.ConsumptionAdapter;

import java.time.ZonedDateTime;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The generated constructor takes every field in declaration order, so reordering fields changes
 * the parameter order for callers.
 */
@AllArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
public final class RegisterFeatureForUserResponse {
    /**
     * Fields use boxed types, so each can hold null, which a primitive could not.
     */
    private final Long id;
    private final String code;
    private final String name;
    @SerializedName("feature_type")
    private final String featureType;
    @SerializedName("expiry_date")
    private final ZonedDateTime expiryDate;
    /**
     * The consumption counts are read through ConsumptionAdapter instead of Gson's default Long
     * handling.
     */
    @SerializedName("max_consumption")
    @JsonAdapter(ConsumptionAdapter.class)
    private final Long maxConsumption;
    @SerializedName("total_consumptions")
    @JsonAdapter(ConsumptionAdapter.class)
    private final Long totalConsumptions;
    @SerializedName("allow_overages")
    private final Boolean allowOverages;
    @SerializedName("max_overages")
    @JsonAdapter(ConsumptionAdapter.class)
    private final Long maxOverages;
    @SerializedName("allow_unlimited_consumptions")
    private final Boolean allowUnlimitedConsumptions;
    @SerializedName("reset_consumption")
    private final Boolean resetConsumption;
    @SerializedName("consumption_period")
    private final String consumptionPeriod;
    @SerializedName("is_floating_cloud")
    private final Boolean isFloatingCloud;
    @SerializedName("is_floating")
    private final Boolean isFloating;
    @SerializedName("floating_in_use_devices")
    private final Integer floatingInUseDevices;
    /**
     * Holds the raw JSON tree with no fixed schema.
     */
    private final JsonElement metadata;
    @SerializedName("license_id")
    private final Long licenseId;
}
