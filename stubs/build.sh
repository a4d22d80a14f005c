#!/usr/bin/env bash
# Builds the stand-ins of stubs/ that are not Java: libnhook (stubs/nhook/nhook.c) and libcomScore
# (stubs/comscore/comscore.c), with the machine's gcc, into <target>/native, and the stand-in server's TLS key and certificate (for the names of stubs/hosts)
# into <target>/stub-tls.p12.
# usage: build.sh <target dir> <java home>
set -euo pipefail
T=$1; J=$2; here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$T/native"
if [ ! -f "$T/native/libnhook.so" ] || [ "$here/nhook/nhook.c" -nt "$T/native/libnhook.so" ]; then
  gcc -shared -fPIC -O2 -Wall -I"$J/include" -I"$J/include/linux" -o "$T/native/libnhook.so" "$here/nhook/nhook.c"
fi
# comScore's native library (stubs/comscore/comscore.c): its streaming tag's entry points, doing nothing
if [ ! -f "$T/native/libcomScore.so" ] || [ "$here/comscore/comscore.c" -nt "$T/native/libcomScore.so" ]; then
  gcc -shared -fPIC -O2 -Wall -I"$J/include" -I"$J/include/linux" -o "$T/native/libcomScore.so" "$here/comscore/comscore.c"
fi
if [ ! -f "$T/stub-tls.p12" ] || [ "$here/hosts" -nt "$T/stub-tls.p12" ]; then
  rm -f "$T/stub-tls.p12"
  san=$(grep -v '^#' "$here/hosts" | tr -s ' \t' '\n' | grep -v '^127' | grep . | sed 's/^/dns:/' | paste -sd, -)
  "$J/bin/keytool" -genkeypair -keystore "$T/stub-tls.p12" -storetype PKCS12 -storepass stubpass -keypass stubpass \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=cdn.example \
    -ext "SAN=$san" >/dev/null 2>&1
fi
