/*
 * Immutable result that Gson reads after consumption is added to a feature, holding its
 * consumption limits and totals plus its floating-use settings. @SerializedName maps the
 * snake_case JSON keys onto the camelCase fields, and the wrapper types leave any missing key as
 * null.
 */
package com.zallavik.floating.dto;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zallavik.internal.utils.ConsumptionAdapter;

import lombok.Value;

@Value
public class AddConsumptionToFeatureResponse {
    Long id;
    @SerializedName("allow_negative_consumptions")
    Boolean allowNegativeConsumptions;
    @SerializedName("allow_overages")
    Boolean allowOverages;
    @SerializedName("allow_unlimited_consumptions")
    Boolean allowUnlimitedConsumptions;
    @SerializedName("consumption_period")
    String consumptionPeriod;
    /**
     * The three consumption counts are read through ConsumptionAdapter rather than Gson's default
     * Long handling, while floatingTimeout below uses the default.
     */
    @SerializedName("max_consumptions")
    @JsonAdapter(ConsumptionAdapter.class)
    Long maxConsumptions;
    @SerializedName("max_overages")
    @JsonAdapter(ConsumptionAdapter.class)
    Long maxOverages;
    @SerializedName("reset_consumption")
    Boolean resetConsumption;
    @SerializedName("total_consumptions")
    @JsonAdapter(ConsumptionAdapter.class)
    Long totalConsumptions;
    @SerializedName("floating_timeout")
    Long floatingTimeout;
    @SerializedName("floating_users")
    Integer floatingUsers;
    @SerializedName("is_floating")
    Boolean isFloating;
    @SerializedName("is_floating_cloud")
    Boolean isFloatingCloud;
}
