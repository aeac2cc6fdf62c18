#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: main classes into
# target/classes, the test-scope androidx.test ones into target/aar-test-classes; then aapt
# builds R (app package and each AAR's package) and target/resources.ap_ for Robolectric.
# Skips what is already up to date.
set -e
T=target
mkdir -p $T/aar $T/classes $T/aar-test-classes $T/generated-sources/r
RES=() PKGS=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  case "$n" in androidx.test.*) out=$T/aar-test-classes ;; *) out=$T/classes ;; esac
  if [ ! -f "$d/AndroidManifest.xml" ] || [ ! -f "$out/.$n" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    touch "$out/.$n"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$out" = "$T/classes" ] && PKGS+=("$p")
done
if [ -f $T/resources.ap_ ] && [ -f $T/generated-sources/r/com/valtetia/reader/R.java ] \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/resources.ap_ | head -1)" ]; then
  exit 0
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
