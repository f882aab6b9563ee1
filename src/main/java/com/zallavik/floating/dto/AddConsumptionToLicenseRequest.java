/*
 * Immutable request body for adding consumption to a license, with optional overage settings,
 * built through a Lombok builder that keeps the hand-written setters in place of generated ones.
 */
package com.zallavik.floating.dto;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zallavik.internal.utils.ConsumptionAdapter;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class AddConsumptionToLicenseRequest {
    @SerializedName("allow_overages")
    Boolean allowOverages;
    @JsonAdapter(ConsumptionAdapter.class)
    Long consumptions;
    @JsonAdapter(ConsumptionAdapter.class)
    Long maxOverages;

    public static class AddConsumptionToLicenseRequestBuilder {
        public AddConsumptionToLicenseRequestBuilder consumptions(Long consumptions) {
            this.consumptions = consumptions;
            return this;
        }

        // Convenience overload for int values
        public AddConsumptionToLicenseRequestBuilder consumptions(int consumptions) {
            // An int such as 3 is widened and boxed to 3L; the overload exists because an int does
            // not box to Long directly.
            return consumptions(Long.valueOf(consumptions));
        }

        public AddConsumptionToLicenseRequestBuilder maxOverages(Long maxOverages) {
            this.maxOverages = maxOverages;
            return this;
        }

        // Convenience overload for int values
        public AddConsumptionToLicenseRequestBuilder maxOverages(int maxOverages) {
            // The same widening applies here, so maxOverages(10) stores 10L.
            return maxOverages(Long.valueOf(maxOverages));
        }
    }
}
