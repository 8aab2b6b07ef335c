#!/usr/bin/env bash
# Generate-sources step of the Maven build: unpacks the AARs that Maven copied, makes R.java for the
# app and each library package with one aapt run (with the resource apk that Robolectric reads), and
# the Java of the app's AIDL interfaces.
# Arguments: the framework-res.apk to link against, the build directory.
set -euo pipefail
framework=$1
out=$2
gen=$out/generated-sources
rm -rf "$gen/r" "$gen/aidl" "$out/aar-x"
mkdir -p "$gen/r" "$gen/aidl" "$out/classes" "$out/test-classes"

res_args=()
packages=()
for scope in main test; do
  dest=$out/classes
  [ "$scope" = test ] && dest=$out/test-classes
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    x=$out/aar-x/$(basename "$aar" .aar)
    mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$dest" 2>/dev/null || true
    done
    if [ "$scope" = main ] && [ -d "$x/res" ]; then
      res_args+=(-S "$x/res")
    fi
    if [ "$scope" = main ] && [ -s "$x/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$gen/r" ${extra:+--extra-packages "$extra"} \
  -F "$out/brirator-res.apk"

for f in $(find src/main/aidl -name '*.aidl' 2>/dev/null); do
  aidl --lang=java -I src/main/aidl -o "$gen/aidl" "$f"
done
