#!/bin/bash
# aapt.sh <basedir> <app-package>
# Generates, with Debian's aapt (v1) against the API 29 framework-res.apk:
#   target/generated-sources/aapt/**/R.java  R for the app package and for the
#        package of every AAR on the class path (--extra-packages), same ids;
#   target/android/resources.ap_             the resource APK for Robolectric;
#   target/generated-test-resources/aapt/com/android/tools/test_config.properties
#        which points Robolectric (binary resource mode) at that APK.
# Library resources come from the AARs of the resolved class path: the pom writes
# it to target/classpath.txt (dependency:build-classpath, in Maven's order); for
# each jar that has an .aar beside it in the local repository (see aar2jar.sh) the
# AAR's res/, assets/ and AndroidManifest.xml are unpacked to target/aar/<n>-<name>/.
set -euo pipefail
BASEDIR=$(cd "${1:-.}" && pwd)
APP_PKG=${2:-com.cynenix.gmsoftair}
T=$BASEDIR/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
OUT=$T/android
TCP=$T/generated-test-resources/aapt/com/android/tools
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$OUT" "$TCP" "$T/aar"; mkdir -p "$GEN" "$OUT/assets" "$TCP" "$T/aar"

# 1. unpack the AARs' resources, in class-path order (earlier = higher priority)
n=0
tr ':' '\n' < "$T/classpath.txt" | while read -r jar; do
  aar=${jar%.jar}.aar
  [ -f "$aar" ] || continue
  n=$((n+1)); d=$T/aar/$(printf '%03d' $n)-$(basename "${jar%.jar}")
  mkdir -p "$d"
  unzip -q -o "$aar" 'res/*' 'assets/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
done

# 1b. AAR res is written for aapt2 and a newer framework: rewrite the unpacked
#     copies so that aapt v1 links them against API 29 (see build/ResFix.java)
CACHE=$T/aapt-cache; mkdir -p "$CACHE"
[ -s "$CACHE/api29-attrs.txt" ] || aapt dump resources "$FRAMEWORK" \
  | sed -nE 's#.*spec resource 0x[0-9a-f]+ android:attr/([^:]+):.*#\1#p' | sort -u > "$CACHE/api29-attrs.txt"
if compgen -G "$T/aar/*/res" > /dev/null; then
  java "$(dirname "$0")/ResFix.java" "$CACHE/api29-attrs.txt" "$T"/aar/*/res
fi

# 2. collect res dirs, asset dirs and library packages
res_args=(-S "$BASEDIR/src/main/res")           # the app's res first: it wins
asset_args=(); [ -d "$BASEDIR/src/main/assets" ] && asset_args+=(-A "$BASEDIR/src/main/assets")
pkgs=()
for d in "$T"/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
# aapt v1 needs an id declared before a layout refers to it (@id/x above the
# view with @+id/x); declare every id named anywhere in the res dirs in one values file
IDS=$T/aapt-ids/res/values; rm -rf "$T/aapt-ids"; mkdir -p "$IDS"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do
    grep -rhoE '@\+?id/[A-Za-z0-9_.]+' --include='*.xml' "${res_args[i]}" 2>/dev/null || true
  done | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/aapt1_ids.xml"
res_args+=(-S "$T/aapt-ids/res")

extra=$( (( ${#pkgs[@]} )) && printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - || true)

# 3. aapt: R.java for all packages + resource APK
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK" \
  --custom-package "$APP_PKG" ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$OUT/resources.ap_"

# 4. Robolectric's build-system properties
cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
{
  echo "android_merged_manifest=$OUT/AndroidManifest.xml"
  echo "android_resource_apk=$OUT/resources.ap_"
  echo "android_merged_assets=$OUT/assets"
  echo "android_custom_package=$APP_PKG"
} > "$TCP/test_config.properties"
echo "aapt: app res + $(( ${#res_args[@]} / 2 - 1 )) AAR res dirs; R for $APP_PKG and ${#pkgs[@]} library packages"
