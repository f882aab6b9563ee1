/*
 * Immutable request body naming a feature and the consumption count to add to it, built through a
 * Lombok builder that keeps the hand-written consumptions setters.
 */
package com.zallavik.floating.dto;

import com.google.gson.annotations.JsonAdapter;
import com.zallavik.internal.utils.ConsumptionAdapter;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class AddConsumptionToFeatureRequest {
    @JsonAdapter(ConsumptionAdapter.class)
    Long consumptions;
    String feature;

    public static class AddConsumptionToFeatureRequestBuilder {
        public AddConsumptionToFeatureRequestBuilder consumptions(Long consumptions) {
            this.consumptions = consumptions;
            return this;
        }

        // Convenience overload for int values
        public AddConsumptionToFeatureRequestBuilder consumptions(int consumptions) {
            // Needed because a Java int does not box to Long, so consumptions(5) would not compile
            // against the Long setter alone; here 5 becomes 5L.
            return consumptions(Long.valueOf(consumptions));
        }
    }
}
