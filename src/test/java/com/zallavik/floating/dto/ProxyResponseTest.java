/*
 * Tests ProxyResponse, whose licence data is a JSON string stored in the body under LicenseJson or
 * license_json. It also tests the two views parsed from that string with a supplied Gson:
 * LicenseData, and a LicenseIdentity. The identity prefers the licence key, falls back to the
 * user's email as username, and is null when neither exists.
 */
package com.zallavik.floating.dto;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zallavik.LicenseData;
import com.zallavik.model.LicenseIdentity;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ProxyResponseTest {

    private final Gson gson = new Gson();

    /**
     * The licence JSON is added as a string value, not a nested object, so the response must parse
     * it a second time.
     */
    private ProxyResponse response(String key, String licenseJson) {
        JsonObject body = new JsonObject();
        body.addProperty(key, licenseJson);
        return gson.fromJson(body, ProxyResponse.class);
    }

    @Test
    void mapsLicenseData() {
        // LicenseJson is one accepted key spelling; the other test uses license_json.
        LicenseData data = response("LicenseJson", "{\"id\":7,\"license_key\":\"KEY-1\",\"user\":{\"email\":\"a@b.c\"}}").getData(gson);

        assertEquals(7L, data.getId());
        assertEquals("KEY-1", data.getLicenseKey());
        assertEquals("a@b.c", data.getUser().getEmail());
    }

    @Test
    void identifiesByKeyThenByUserEmail() {
        LicenseIdentity byKey = response("license_json", "{\"id\":7,\"license_key\":\"KEY-1\",\"user\":{\"email\":\"a@b.c\"}}").getIdentity(gson);
        assertEquals("KEY-1", byKey.getLicenseKey());
        assertNull(byKey.getUsername());
        assertEquals(7L, byKey.getLicenseId());

        // When license_key is null, username comes from user.email, and licenseId is still filled
        // from id.
        LicenseIdentity byEmail = response("license_json", "{\"id\":8,\"license_key\":null,\"user\":{\"email\":\"a@b.c\"}}").getIdentity(gson);
        assertNull(byEmail.getLicenseKey());
        assertEquals("a@b.c", byEmail.getUsername());
        assertEquals(8L, byEmail.getLicenseId());

        // With no key and no email, getIdentity returns null rather than an empty identity.
        assertNull(response("license_json", "{\"id\":9,\"user\":{}}").getIdentity(gson));
    }
}
