/*
 * Stand-in for the native hardware-ID library (libhardware_id_generator) that HardwareIdGenerator
 * loads through JNA; the real one is not served by any registry. Linux only, built by build.sh
 * into the test classpath, never into the library's jar.
 *
 * Algorithm codes as in HardwareIdAlgorithm: 0 (Default) and 4 (LinuxMachineId) give the machine
 * id, 5 (CloudPlatformsId) the DMI product UUID; the Windows algorithms (1 to 3) and any source
 * that can't be read give NULL.
 */
#include <ctype.h>
#include <stdio.h>
#include <string.h>

#define STAND_IN_VERSION "1.0.0-stand-in"

static __thread char value[256];

/* First line of the file without its trailing whitespace, or NULL when it can't be read or is empty. */
static const char *read_trimmed(const char *path) {
    FILE *file = fopen(path, "r");
    if (file == NULL) {
        return NULL;
    }
    char *line = fgets(value, sizeof value, file);
    fclose(file);
    if (line == NULL) {
        return NULL;
    }
    size_t end = strlen(value);
    while (end > 0 && isspace((unsigned char) value[end - 1])) {
        value[--end] = '\0';
    }
    return value[0] != '\0' ? value : NULL;
}

const char *get_hardware_id(int algorithm) {
    const char *id;
    switch (algorithm) {
        case 0:
        case 4:
            id = read_trimmed("/etc/machine-id");
            return id != NULL ? id : read_trimmed("/var/lib/dbus/machine-id");
        case 5:
            return read_trimmed("/sys/class/dmi/id/product_uuid");
        default:
            return NULL;
    }
}

const char *get_version(void) {
    return STAND_IN_VERSION;
}
