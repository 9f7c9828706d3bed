#!/bin/sh
# Stand-in backend: regenerates standin.p12 (key + self-signed certificate, also the client trust store)
# and hosts (every name -> 127.0.0.1, for -Djdk.net.hosts.file) from the host names the app code calls.
# Run from the repository root: sh stubs/backend/make-cert.sh
set -e
D=stubs/backend
NAMES=$(grep -rhoE '"https?://[^"/]+' src/main/java | sed -E 's#^"https?://##; s#:[0-9]+$##' | sort -u)
{ echo "127.0.0.1 localhost"; for n in $NAMES; do echo "127.0.0.1 $n"; done; } > $D/hosts
SAN=$(for n in localhost $NAMES; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1
rm -f $D/standin.p12
keytool -genkeypair -keystore $D/standin.p12 -storetype PKCS12 -storepass standin -keypass standin \
  -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in backend" -ext "SAN=$SAN"
# the same certificate once more as a trusted entry, for trust managers that read only those
keytool -exportcert -keystore $D/standin.p12 -storepass standin -alias standin -file $D/standin.crt
keytool -importcert -noprompt -keystore $D/standin.p12 -storepass standin -alias standin-ca -file $D/standin.crt
rm -f $D/standin.crt
echo "wrote $D/hosts ($(wc -l < $D/hosts) names) and $D/standin.p12"
