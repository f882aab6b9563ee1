/*
 * Checks the JSON mapping of the consumption DTOs with a plain Gson. Counts given as a float, a
 * numeric string or null are read into Longs. A request built with int arguments is written with
 * the field names shown.
 */
package com.zallavik.floating.dto;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ConsumptionJsonTest {

    private final Gson gson = new Gson();

    @Test
    void readsCountsWithFractionStringOrNull() {
        AddConsumptionToFeatureResponse response = gson.fromJson(
                "{\"total_consumptions\":5.0,\"max_consumptions\":\"7\",\"max_overages\":2.5,\"floating_timeout\":null}",
                AddConsumptionToFeatureResponse.class);

        // 5.0 becomes 5, "7" becomes 7, and 2.5 is cut to 2 rather than rounded to 3.
        assertEquals(5L, response.getTotalConsumptions());
        assertEquals(7L, response.getMaxConsumptions());
        assertEquals(2L, response.getMaxOverages());
        assertNull(response.getFloatingTimeout());
    }

    @Test
    void writesRequestBuiltWithIntOverloads() {
        AddConsumptionToLicenseRequest request = AddConsumptionToLicenseRequest.builder()
                .allowOverages(true).consumptions(3).maxOverages(2).build();

        // The expected JSON fixes the field order, and maxOverages keeps camelCase while the other
        // names use snake_case.
        assertEquals("{\"allow_overages\":true,\"consumptions\":3,\"maxOverages\":2}", gson.toJson(request));
    }
}
