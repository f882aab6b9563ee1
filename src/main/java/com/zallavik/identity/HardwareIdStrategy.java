package com.zallavik.identity;

import com.zallavik.IdentityProvider;
import com.zallavik.identity.internal.HardwareIdGenerator;
import com.zallavik.identity.internal.HardwareKeyProvider;
import com.zallavik.identity.internal.NoDiskHardwareProvider;
import com.zallavik.internal.services.CloudPlatformService;
import com.zallavik.internal.utils.Hex;

import java.util.UUID;

import org.bouncycastle.jcajce.provider.digest.SHA256;

/**
 * Enumeration representing hardware identification strategies.
 * Each strategy is used to generate a unique hardware ID based on different hardware or virtual machine information.
 */
public enum HardwareIdStrategy implements IdentityProvider {

    /**
     * Strategy to get the ID based on a combination of hardware and its properties.
     */
    AUTO_HARDWARE_ID {
        @Override
        public String getKey() {
            return new HardwareKeyProvider().getKey();
        }
    },

    /**
     * Strategy to get the ID based on hardware properties, excluding disk-specific information.
     */
    NO_DISK_HARDWARE_ID {
        @Override
        public String getKey() {
            return new NoDiskHardwareProvider().getKey();
        }
    },

    /**
     * Strategy to get the ID automatically from instance properties on cloud platforms.
     */
    AUTO_NODE_LOCK {
        @Override
        public String getKey() {
            return CloudPlatformService.getInstance().getAutoInstanceId();
        }
    },

    /**
     * Strategy to get the ID from AWS instance properties.
     * @see CloudPlatformService
     */
    AWS_NODE_LOCK {
        @Override
        public String getKey() {
            return CloudPlatformService.getInstance().getAwsInstanceId();
        }
    },

    /**
     * Strategy to get the ID from Azure instance properties.
     * @see CloudPlatformService
     */
    AZURE_NODE_LOCK {
        @Override
        public String getKey() {
            return CloudPlatformService.getInstance().getAzureInstanceId();
        }
    },

    /**
     * Strategy to generate a unique ID once per application process.
     * The ID is generated based on a random UUID and hashed using SHA-256.
     */
    ONCE_PER_PROCESS {
        private String key;

        @Override
        public synchronized String getKey() {
            // The first call draws a random UUID; later calls return the same key.
            if (key != null) {
                return key;
            }
            String uuid = UUID.randomUUID().toString();
            SHA256.Digest sha = new SHA256.Digest();
            // getBytes() uses the platform charset, but a UUID string is only ASCII hex digits and
            // dashes, so the hashed bytes are the same on every platform.
            byte[] digest = sha.digest(uuid.getBytes());
            // The 32-byte SHA-256 digest becomes the returned hex string.
            key = Hex.bytesToHex(digest);
            return key;
        }
    },

    /**
     * Default strategy for generating hardware ID using the native library's default algorithm.
     */
    DEFAULT {
        @Override
        public String getKey() {
            // Every call builds a new HardwareIdGenerator, which extracts the native library to a
            // new temp file and loads it again. The other native strategies below do the same.
            return new HardwareIdGenerator(HardwareIdAlgorithm.Default).getKey();
        }
    },

    /**
     * Strategy to get the ID based on Windows hardware fingerprint.
     */
    WINDOWS_HARDWARE_FINGERPRINT_ID {
        @Override
        public String getKey() {
            return new HardwareIdGenerator(HardwareIdAlgorithm.WindowsHardwareFingerprintId).getKey();
        }
    },

    /**
     * Strategy to get the ID based on Windows computer system product information.
     */
    WINDOWS_COMPUTER_SYSTEM_PRODUCT_ID {
        @Override
        public String getKey() {
            return new HardwareIdGenerator(HardwareIdAlgorithm.WindowsComputerSystemProductId).getKey();
        }
    },

    /**
     * Strategy to get the ID based on Windows cryptography information.
     */
    WINDOWS_CRYPTOGRAPHY_ID {
        @Override
        public String getKey() {
            return new HardwareIdGenerator(HardwareIdAlgorithm.WindowsCryptographyId).getKey();
        }
    },

    /**
     * Strategy to get the ID based on Linux machine information.
     */
    LINUX_MACHINE_ID {
        @Override
        public String getKey() {
            return new HardwareIdGenerator(HardwareIdAlgorithm.LinuxMachineId).getKey();
        }
    },

    /**
     * Strategy to get the ID based on cloud platform-specific information.
     */
    CLOUD_PLATFORMS_ID {
        @Override
        public String getKey() {
            return new HardwareIdGenerator(HardwareIdAlgorithm.CloudPlatformsId).getKey();
        }
    }
    /**
     * This semicolon closes the constant list and must stay if fields or methods are added after
     * the constants.
     */
    ;
}
