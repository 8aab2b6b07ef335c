#!/usr/bin/env bash
# Builds the stand-in native library libVpnRouter (stubs/native) for the JVM that runs the tests.
# Arguments: the JDK's home, the build directory.
set -euo pipefail
jdk=$1
out=$2/native
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/libVpnRouter.so" stubs/native/*.c -lpthread
