/*
 * Maps non-success metadata responses to the exception Feign throws to the caller. 401 and 404
 * become WrongPlatformException, while other 4xx and all 5xx statuses are logged and become a
 * generic InfrastructureException. Any other status becomes an InfrastructureException whose
 * message includes the status.
 */
package com.zallavik.internal.clouddetection;

import com.zallavik.model.exceptions.infrastructure.InfrastructureException;
import com.zallavik.model.exceptions.infrastructure.cloudcheck.WrongPlatformException;

import feign.Response;
import feign.codec.ErrorDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudPlatformErrorDecoder implements ErrorDecoder {
    private static final Logger log = LoggerFactory.getLogger(CloudPlatformErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        if (response.status() >= 400 && response.status() <= 499) {
            // 401 and 404 are treated as signs that the host is not the queried platform, so
            // nothing is logged for them; a 403, for example, falls through to the logged error.
            if (response.status() == 404 || response.status() == 401) {
                return new WrongPlatformException();
            }

            log.error("Metadata service returned {} status code. Expected: 404.", response.status());
            return new InfrastructureException("Error when accessing cloud platform metadata");
        }

        if (response.status() >= 500 && response.status() <= 599) {
            log.error("Metadata service returned {} status code. Check is Metadata service (169.254.169.254 ) still active.", response.status());
            return new InfrastructureException("Error when accessing cloud platform metadata");
        }

        return new InfrastructureException("Exception has occurred while getting metadata. Http status: " + response.status());
    }
}
