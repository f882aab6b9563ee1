/*
 * Exercises HardwareIdStrategy constants on the machine running the tests. Hardware keys must be
 * repeatable 64-character lower-case hex, the key without disks must differ, and ONCE_PER_PROCESS
 * must return the same key twice. The Linux machine-id strategies must match /etc/machine-id, so
 * this class expects a Linux host that has that file.
 */
package com.zallavik.identity;

import com.zallavik.identity.internal.HardwareIdGenerator;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HardwareIdStrategyTest {

    /**
     * SHA-256 output rendered by Hex: 32 bytes become 64 lower-case digits.
     */
    private static final String SHA256_HEX = "[0-9a-f]{64}";

    @Test
    void hardwareKeyIsStableAndIncludesDisks() {
        String key = HardwareIdStrategy.AUTO_HARDWARE_ID.getKey();

        assertTrue(key.matches(SHA256_HEX), key);
        assertEquals(key, HardwareIdStrategy.AUTO_HARDWARE_ID.getKey());
        // This holds only where OSHI reports a disk with a non-empty model or serial, since those
        // are the only values the disk step appends.
        assertNotEquals(key, HardwareIdStrategy.NO_DISK_HARDWARE_ID.getKey());
    }

    @Test
    void oncePerProcessKeepsOneKey() {
        String key = HardwareIdStrategy.ONCE_PER_PROCESS.getKey();

        assertTrue(key.matches(SHA256_HEX), key);
        assertEquals(key, HardwareIdStrategy.ONCE_PER_PROCESS.getKey());
    }

    @Test
    void nativeStrategiesReadMachineId() throws Exception {
        // Trimmed to remove surrounding whitespace such as the trailing newline.
        String machineId = new String(Files.readAllBytes(Paths.get("/etc/machine-id")), StandardCharsets.US_ASCII).trim();

        assertEquals(machineId, HardwareIdStrategy.LINUX_MACHINE_ID.getKey());
        assertEquals(machineId, HardwareIdStrategy.DEFAULT.getKey());
        // On a Linux host the Windows fingerprint strategy returns null rather than throwing.
        assertNull(HardwareIdStrategy.WINDOWS_HARDWARE_FINGERPRINT_ID.getKey());
        assertFalse(new HardwareIdGenerator(HardwareIdAlgorithm.Default).getVersion().isEmpty());
    }
}
