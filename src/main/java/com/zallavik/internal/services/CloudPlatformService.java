package com.zallavik.internal.services;

import com.zallavik.internal.clouddetection.CloudPlatformAPI;
import com.zallavik.internal.clouddetection.MetaServerAPIFactory;
import com.zallavik.model.exceptions.infrastructure.InfrastructureException;
import com.zallavik.model.exceptions.infrastructure.cloudcheck.WrongPlatformException;

import feign.RetryableException;

/**
 * Reads the instance id from the cloud platform's instance-metadata service. The service's URL is
 * read from the system property {@code zallavik.metadata.url} at each call.
 */
public class CloudPlatformService {
    private static final String METADATA_URL_PROPERTY = "zallavik.metadata.url";
    private static final String DEFAULT_METADATA_URL = "http://169.254.169.254";
    private static final String AZURE_API_VERSION = "2021-02-01";
    private static final long TIMEOUT_MILLIS = 1000;

    private static final CloudPlatformService INSTANCE = new CloudPlatformService();

    private CloudPlatformService() {
    }

    public static CloudPlatformService getInstance() {
        return INSTANCE;
    }

    private CloudPlatformAPI api() {
        return MetaServerAPIFactory.getCloudPlatformApiBuilder(TIMEOUT_MILLIS)
                .target(CloudPlatformAPI.class, System.getProperty(METADATA_URL_PROPERTY, DEFAULT_METADATA_URL));
    }

    /**
     * IMDSv2 with a session token, or the tokenless call when the service refuses to issue one.
     */
    public String getAwsInstanceId() {
        CloudPlatformAPI api = api();
        String token;
        try {
            token = api.getAwsToken();
        } catch (WrongPlatformException e) {
            throw e;
        } catch (InfrastructureException e) {
            return api.getAwsInstanceId();
        }
        return api.getAwsInstanceId(token);
    }

    public String getAzureInstanceId() {
        return api().getAzureInstanceId(AZURE_API_VERSION, "text");
    }

    /**
     * AWS, then Azure. A platform that is not this one or can't be reached is passed over.
     */
    public String getAutoInstanceId() {
        try {
            return getAwsInstanceId();
        } catch (WrongPlatformException | RetryableException e) {
            // not on AWS
        }
        try {
            return getAzureInstanceId();
        } catch (WrongPlatformException | RetryableException e) {
            throw new WrongPlatformException();
        }
    }
}
