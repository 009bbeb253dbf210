#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and compiles the
# app's resources with Debian's aapt, generating R for the app and for every library package.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf "$T/aars" "$T/aar-res" "$T/ids" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/aar-res" "$T/ids/values" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android"
resdirs=(); packages=()
while read -r line; do
  case "$line" in *:aar:*) ;; *) continue;; esac
  path=${line##*:}; coords=${line%:*}; scope=${coords##*:}
  name=$(basename "$path" .aar)
  dir="$T/aars/$name"; mkdir -p "$dir"; unzip -qo "$path" -d "$dir"
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/aar-res/$name"
    # aapt 1 does not read AAPT2-era values: bare <id/> elements and format= on android: attrs.
    find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g' {} +
    resdirs+=(-S "$T/aar-res/$name")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
  fi
done < "$T/aars.txt"
# Every id that any layout names, declared up front (material's layouts refer to ids ahead).
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res "$T/aar-res" 2>/dev/null | sed -E 's/@\+?id\///' | sort -u |
    sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'
} > "$T/ids/values/ids.xml"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${resdirs[@]}" -S "$T/ids" -A src/main/assets \
  --custom-package com.ixlevel.vedio.editor --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/android/resources.ap_" 2>&1 | grep -v 'Invalid ID 0x00000000' || true
[ -f "$T/android/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
