package com.zallavik.identity;

/**
 * Enumeration representing different hardware identification algorithms
 * used to generate hardware-bound keys for licensing and activation purposes.
 * Each algorithm corresponds to a specific platform or strategy.
 */
public enum HardwareIdAlgorithm {
    /**
     * Codes, not ordinals, select the native algorithm. Reordering constants is harmless, but
     * changing a number makes that constant select a different algorithm.
     */
    Default(0),
    
    WindowsHardwareFingerprintId(1),
    
    WindowsComputerSystemProductId(2),
    
    WindowsCryptographyId(3),
    
    LinuxMachineId(4),
    
    CloudPlatformsId(5);

    private final int code;

    HardwareIdAlgorithm(int code) {
        this.code = code;
    }

    /**
     * Gets the integer code associated with this algorithm.
     * The code is passed to the native library to select the algorithm.
     * 
     * @return The numeric code of the algorithm (0-5)
     */
    public int getCode() {
        return code;
    }
}
