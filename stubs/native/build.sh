#!/usr/bin/env bash
# Builds the native hardware-ID stand-in into <classes dir>/native/linux/<arch>/glibc, where
# HardwareIdGenerator looks for it on the classpath.
set -euo pipefail
out="$1/native/linux/$(uname -m)/glibc"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -o "$out/libhardware_id_generator.so" "$(dirname "$0")/hardware_id_generator.c"
