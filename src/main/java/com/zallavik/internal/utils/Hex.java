/*
 * Static helper that turns byte arrays into lower-case hex; the private constructor prevents
 * instances.
 */
package com.zallavik.internal.utils;

public class Hex {
    private Hex() {
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x applied to a Byte formats it as unsigned, so -1 gives ff and 10 gives 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
