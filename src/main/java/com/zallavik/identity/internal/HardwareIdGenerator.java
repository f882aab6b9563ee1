/*
 * Produces a hardware identifier by calling a native library through JNA. The constructor picks a
 * bundled library resource from the OS name and CPU architecture, copies it to a temporary file
 * and loads it. After that, getKey passes the algorithm's numeric code to the native
 * get_hardware_id. Each new instance extracts and loads its own copy, so construction does file
 * I/O. Construction throws UnsupportedOperationException for an unrecognised OS or architecture,
 * and UnsatisfiedLinkError when the resource is missing or cannot be written.
 */
package com.zallavik.identity.internal;

import com.zallavik.IdentityProvider;
import com.zallavik.identity.HardwareIdAlgorithm;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HardwareIdGenerator implements IdentityProvider {
    private final CLib lib;
    private final HardwareIdAlgorithm algorithm;

    public HardwareIdGenerator(HardwareIdAlgorithm algorithm) {
        this.algorithm = algorithm;
        this.lib = loadLibrary();
    }

    private CLib loadLibrary() {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch").toLowerCase();
        String resourcePath;

        if (os.contains("win")) {
            resourcePath = getWindowsLibraryPath(arch);
        } else if (os.contains("mac")) {
            resourcePath = getMacOSLibraryPath();
        } else if (os.contains("linux")) {
            resourcePath = getLinuxLibraryPath(arch);
        } else {
            throw new UnsupportedOperationException("Unsupported OS: " + os);
        }

        // Native.load receives the absolute path of the extracted copy, so the library is loaded
        // from that file rather than looked up by name.
        String tempLibraryPath = extractLibraryFromResources(resourcePath);
        return Native.load(tempLibraryPath, CLib.class);
    }

    private String extractLibraryFromResources(String resourcePath) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath);
        if (in == null) {
            throw new UnsatisfiedLinkError("Native library not found in resources: " + resourcePath);
        }

        try (InputStream source = in) {
            // A null suffix makes createTempFile use ".tmp", and deleteOnExit removes the copy
            // only when the JVM shuts down normally.
            File tempFile = File.createTempFile("hardware_id_generator", null);
            tempFile.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = source.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            }
            return tempFile.getAbsolutePath();
        } catch (IOException e) {
            // The IOException is rethrown as UnsatisfiedLinkError, an Error, so callers that catch
            // only Exception will not catch it.
            throw new UnsatisfiedLinkError("Failed to extract native library: " + e.getMessage());
        }
    }

    private String getWindowsLibraryPath(String arch) {
        String normalizedArch;
        // Maps Java os.arch values to folder names under native/windows; for example, amd64
        // becomes x64 and i686 matches i[3-6]86 and becomes x86.
        if (arch.equals("aarch64")) {
            normalizedArch = "arm64";
        } else if (arch.equals("amd64") || arch.equals("x86_64")) {
            normalizedArch = "x64";
        } else if (arch.equals("x86") || arch.matches("i[3-6]86")) {
            normalizedArch = "x86";
        } else {
            throw new UnsupportedOperationException("Unsupported Windows architecture: " + arch);
        }
        return "native/windows/" + normalizedArch + "/hardware_id_generator.dll";
    }

    private String getMacOSLibraryPath() {
        return "native/macos/universal/libhardware_id_generator.so";
    }

    private String getLinuxLibraryPath(String arch) {
        String normalizedArch;
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            normalizedArch = "x86_64";
        } else if (arch.equals("aarch64")) {
            normalizedArch = "aarch64";
        } else if (arch.matches("i[3-6]86")) {
            normalizedArch = "i686";
        } else if (arch.startsWith("arm")) {
            normalizedArch = "arm";
        } else if (arch.equals("ppc64le")) {
            normalizedArch = "ppc64le";
        } else if (arch.equals("riscv64")) {
            normalizedArch = "riscv64";
        } else if (arch.equals("s390x")) {
            normalizedArch = "s390x";
        } else {
            throw new UnsupportedOperationException("Unsupported Linux architecture: " + arch);
        }
        return "native/linux/" + normalizedArch + "/glibc/libhardware_id_generator.so";
    }

    @Override
    public String getKey() {
        // Passes the enum's code, for example 4 for LinuxMachineId, and returns the native result
        // as a Java String.
        return lib.get_hardware_id(algorithm.getCode());
    }

    public String getVersion() {
        return lib.get_version();
    }

    /**
     * JNA binds each method by name to the exported native function with the same name.
     */
    public interface CLib extends Library {
        String get_hardware_id(int algorithm);
        String get_version();
        Pointer get_logs(IntByReference length);
    }
}
