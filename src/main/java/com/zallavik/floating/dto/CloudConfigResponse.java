/*
 * Mutable holder for cloud connection settings that Gson fills from snake_case JSON keys. Lombok
 * supplies a no-arg constructor, getters and setters, so any key missing from the JSON leaves its
 * field null.
 */
package com.zallavik.floating.dto;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@Getter
@Setter
@NoArgsConstructor
public class CloudConfigResponse {
	
	@SerializedName("api_key")
	private String apiKey;
    
	@SerializedName("shared_key")
	private String sharedKey;
	
	@SerializedName("base_url")
    private String baseUrl;
    
	@SerializedName("api_prefix")
    private String apiPrefix;
    
	/**
	 * Boxed Boolean, so this and useOAuth stay null rather than false when their keys are absent;
	 * callers must handle null.
	 */
	@SerializedName("use_hardware_key")
    private Boolean useHardwareKey;
	
    @SerializedName("use_oauth")
    private Boolean useOAuth;
    
    @SerializedName("client_id")
    private String clientId;
    
    @SerializedName("client_secret") 
    private String clientSecret;
    
    @SerializedName("crypto_provider_key")  
    private String cryptoProviderKey;
    
    @SerializedName("private_key_path")
    private String privateKeyPath;
    
    @SerializedName("certificate_path")
    private String certificatePath;
}
