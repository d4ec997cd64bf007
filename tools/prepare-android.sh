#!/bin/bash
# Runs in generate-sources: unpacks every AAR (classes into target/classes, res/ for aapt) and runs aapt to make
# R and the resource apk that Robolectric loads.
set -e
BASE="$(cd "$(dirname "$0")/.." && pwd)"
OUT="$1"
mkdir -p "$OUT/classes" "$OUT/aars" "$OUT/generated-sources/r"
RES=(-S "$BASE/src/main/res")
for aar in "$OUT"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$OUT/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$OUT/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    done
  fi
done
# aapt v1 treats every -S after the first as an overlay: the app first, then design, appcompat, the rest.
PACKAGES=()
for name in com.android.support.design com.android.support.appcompat-v7 $(ls "$OUT/aars"); do
  dir="$OUT/aars/$name"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ ! " ${RES[*]} " == *" $dir/res "* ]]; then
    RES+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [[ " ${PACKAGES[*]} " == *" $pkg "* ]] || PACKAGES+=("$pkg")
  fi
done
rm -f "$OUT/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" -A "$BASE/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1 || { cat "$OUT/aapt.log"; exit 1; }
grep -v 'nothing matches overlay file' "$OUT/aapt.log" || true
