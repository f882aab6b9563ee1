/*
 * Declares Feign calls to cloud instance metadata endpoints: an AWS session-token PUT, the AWS
 * instance-id GET with or without that token, and the Azure VM id GET whose API version and format
 * are filled into the query string.
 */
package com.zallavik.internal.clouddetection;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

public interface CloudPlatformAPI {
    @RequestLine("PUT /latest/api/token")
    @Headers("X-aws-ec2-metadata-token-ttl-seconds: 21600")
    String getAwsToken();

    @RequestLine("GET /latest/meta-data/instance-id")
    String getAwsInstanceId();

    @RequestLine("GET /latest/meta-data/instance-id")
    @Headers("X-aws-ec2-metadata-token: {token}")
    String getAwsInstanceId(@Param("token") String token);


    @Headers({"Metadata: true"})
    @RequestLine("GET /metadata/instance/compute/vmId?api-version={apiVersion}&format={format}")
    String getAzureInstanceId(@Param("apiVersion") String apiVersion, @Param("format") String format);
}
