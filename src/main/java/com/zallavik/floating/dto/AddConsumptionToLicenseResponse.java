/*
 * Result that Gson reads after consumption is added to a license, holding its consumption limits,
 * overage settings and running total.
 */
package com.zallavik.floating.dto;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zallavik.internal.utils.ConsumptionAdapter;

/**
 * Without Lombok the fields stay package-private with no accessors, so Gson sets them by
 * reflection and only code in this package can read them.
 */
public class AddConsumptionToLicenseResponse {
    Long id;
    @SerializedName("allow_negative_consumptions")
    Boolean allowNegativeConsumptions;
    @SerializedName("allow_overages")
    Boolean allowOverages;
    @SerializedName("allow_unlimited_consumptions")
    Boolean allowUnlimitedConsumptions;
    @SerializedName("consumption_period")
    String consumptionPeriod;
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
}
