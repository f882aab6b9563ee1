/*
 * Wraps a proxy reply that carries license JSON as a string under one of two keys. It parses that
 * string on demand with a Gson passed in by the caller, either into LicenseData or into a
 * LicenseIdentity. The identity is built from the license key or, failing that, from the user's
 * email.
 */
package com.zallavik.floating.dto;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zallavik.LicenseData;
import com.zallavik.model.LicenseIdentity;

import lombok.Value;

@Value
public class ProxyResponse {

	// The license JSON may arrive under either key
	@SerializedName("LicenseJson")
	String licenseJson;
	@SerializedName("license_json")
	String licenseJsonSnakeCase;

	public LicenseData getData(Gson gson) {
		return gson.fromJson(selectCorrectJson(), LicenseData.class);
	}

	/**
	 * Uses license_key first and falls back to user.email only when the key is absent or JSON
	 * null. It attaches the id when present and returns null when neither source gives a value.
	 */
	public LicenseIdentity getIdentity(Gson gson) {
		JsonObject jsonObject = gson.fromJson(selectCorrectJson(), JsonObject.class);
		JsonElement licenseKey = jsonObject.get("license_key");
		JsonElement licenseId = jsonObject.get("id");

		if (licenseKey != null && !licenseKey.isJsonNull()) {
			LicenseIdentity identity = LicenseIdentity.fromKey(licenseKey.getAsString());
			if (licenseId != null) {
				identity.setLicenseId(licenseId.getAsLong());
			}
			return identity;
		}

		JsonElement userElement = jsonObject.get("user");
		if (userElement != null && userElement.isJsonObject()) {
			JsonObject userObject = userElement.getAsJsonObject();
			JsonElement email = userObject.get("email");
			if (email != null && !email.isJsonNull()) {
				LicenseIdentity identity = LicenseIdentity.builder().username(email.getAsString()).build();
				if (licenseId != null) {
					identity.setLicenseId(licenseId.getAsLong());
				}
				return identity;
			}
		}

		return null;
	}

	/**
	 * The camelCase key wins when both are present; this returns null if neither arrived.
	 */
	private String selectCorrectJson() {
		return licenseJson != null ? licenseJson : licenseJsonSnakeCase;
	}
}
