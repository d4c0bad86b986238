#!/bin/bash
# gen-r.sh ROOT AARS OUT TEST_CLASSES
# Makes the R classes and the resource APK of the app with Debian's aapt (v1): the app's
# src/main/res, src/main/assets and src/main/AndroidManifest.xml, plus the res of every AAR (rewritten for
# aapt v1 by aapt1-res.py). The same R is written again in each library package that has resources (their
# code reads its own R at run time) and in the app's other R namespaces listed in maven/r-packages.txt.
# Writes TEST_CLASSES/com/android/tools/test_config.properties, which Robolectric reads, as the Android build does.
set -euo pipefail
root=$1; aars=$2; out=$3; tc=$4; here=$(cd "$(dirname "$0")" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
work=$(dirname "$out")/../aapt; rm -rf "$out" "$work"; mkdir -p "$out" "$work"; work=$(cd "$work" && pwd)
aapt dump resources "$fw" 2>/dev/null | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z_]+' | sed 's/.*attr\///' | sort -u > "$work/fw-attrs.txt"
python3 "$here/aapt1-res.py" "$aars" "$work/res" "$work/fw-attrs.txt" > /dev/null
S=(); pk=()
for d in "$work"/res/*/res; do S+=(-S "$d"); done
for a in "$aars"/*; do
  [ -s "$a/R.txt" ] && [ -f "$a/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$a/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//'); [ -n "$p" ] && pk+=("$p")
done
[ -f "$root/maven/r-packages.txt" ] && pk+=($(grep -v '^#' "$root/maven/r-packages.txt"))
extra=$(printf '%s\n' "${pk[@]}" | sort -u | paste -sd: -)
A=(); [ -d "$root/src/main/assets" ] && A=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$out" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${S[@]}" "${A[@]}" -I "$fw" --extra-packages "$extra" -F "$work/resources.ap_"
python3 "$here/r-newer-attrs.py" "$aars" "$out"
mkdir -p "$tc/com/android/tools"
cat > "$tc/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$work/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.zallatia.dentapp
PROPS
echo "gen-r: aapt made $(find "$out" -name R.java | wc -l) R classes"
