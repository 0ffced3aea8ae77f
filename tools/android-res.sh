#!/usr/bin/env bash
# Build step (run by Maven's antrun in the initialize phase): unpacks every AAR that
# dependency:copy-dependencies put in target/aars, gathers their classes into target/aar-classes
# (copied into target/classes), and runs Debian's aapt over the app's and the AARs' resources to
# write R classes and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/aar-classes $T/generated-sources/r
res=() pkgs=()
while IFS= read -r aar; do
  name=$(echo "${aar#$T/aars/}" | tr '/' '_')
  dir=$T/aar/${name%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/aar-classes
    done
    rm -rf $T/aar-classes/META-INF
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done < <(find $T/aars -name '*.aar' | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/classes && cp -r $T/aar-classes/. $T/classes/
