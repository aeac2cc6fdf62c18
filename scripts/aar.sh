#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: main classes into
# target/classes, the test-scope androidx.test monitor into target/aar-test-classes; then aapt
# builds R (app package and each AAR's package) and target/resources.ap_ for Robolectric.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/aar-test-classes $T/generated-sources/r
RES=() PKGS=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  case "$n" in androidx.test.*) out=$T/aar-test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$out" = "$T/classes" ] && PKGS+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
