/*
 * Derives a device key from several hardware values joined in order: processor identifier and
 * name, system hardware UUID and serial, baseboard serial and, while includeDisks returns true,
 * each disk's model and serial. It hashes the UTF-8 bytes with SHA-256 and renders them through
 * Hex as 64 lower-case hex characters. Subclasses change only the disk step, through the
 * includeDisks hook. Hardware is read again on every getKey call.
 */
package com.zallavik.identity.internal;

import com.zallavik.IdentityProvider;
import com.zallavik.internal.utils.Hex;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.jcajce.provider.digest.SHA256;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.ComputerSystem;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;

/**
 * Key from the machine's processor, computer system, baseboard and disks, read with OSHI and
 * hashed with SHA-256.
 */
public class HardwareKeyProvider implements IdentityProvider {

    @Override
    public String getKey() {
        HardwareAbstractionLayer hardware = new SystemInfo().getHardware();
        CentralProcessor.ProcessorIdentifier processor = hardware.getProcessor().getProcessorIdentifier();
        ComputerSystem system = hardware.getComputerSystem();
        // Values are appended with no separator, so the key depends on their order; reordering
        // these appends changes every key already issued.
        StringBuilder properties = new StringBuilder()
                .append(processor.getIdentifier())
                .append(processor.getName())
                .append(system.getHardwareUUID())
                .append(system.getSerialNumber())
                .append(system.getBaseboard().getSerialNumber());
        // This class returns true here; NoDiskHardwareProvider returns false so that disk changes
        // leave its key unchanged.
        if (includeDisks()) {
            // Disks are taken in the order OSHI reports them, and that order goes straight into
            // the hash.
            for (HWDiskStore disk : hardware.getDiskStores()) {
                properties.append(disk.getModel()).append(disk.getSerial());
            }
        }
        // A new Digest is created on each call because a digest object holds state while it
        // hashes.
        SHA256.Digest sha = new SHA256.Digest();
        return Hex.bytesToHex(sha.digest(properties.toString().getBytes(StandardCharsets.UTF_8)));
    }

    protected boolean includeDisks() {
        return true;
    }
}
