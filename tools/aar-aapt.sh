#!/bin/bash
# Unpacks the AAR dependencies into target/classes and runs aapt over the app's res and each AAR's res,
# writing R.java (target/generated-sources/r) and target/resources.ap_ for Robolectric.
set -euo pipefail
B=$1; T=$B/target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
S=(); PKGS=()
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S[@]}" \
  $( [ -d "$B/src/main/assets" ] && echo -A "$B/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" ${EXTRA:+--extra-packages $EXTRA}
