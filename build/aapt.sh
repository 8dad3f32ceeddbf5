#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes into target/classes,
# and compiles the resources with Debian's aapt into target/resources.ap_ and R.java sources:
# one R for the app, one for each AAR package and one for each package in build/r-packages.txt.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); t=$base/target
cd "$t/aar"
S=(); P=()
for f in *.aar; do d=${f%.aar}; unzip -o -q "$f" -d "$d"; [ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -d ../classes
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -o -q "$j" -d ../classes; done; fi
  if [ -d "$d/res" ]; then S+=(-S "$d/res")
    # aapt 1 reads ids declared as <item type="id">, not the newer <id> tag.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
  fi
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for f in *.jar; do [ -e "$f" ] && unzip -o -q "$f" -d ../classes; done
P+=($(sed -e 's/#.*//' "$base/build/r-packages.txt"))
A=(); [ -d "$base/src/main/assets" ] && A=(-A "$base/src/main/assets")
mkdir -p ../generated-sources/r ../test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J ../generated-sources/r -F ../resources.ap_ \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$base/src/main/AndroidManifest.xml" > ../test-classes/com/android/tools/test_config.properties
# The stand-in of the app's native Qt side: a JNI library built for this machine (Arm or x86).
mkdir -p "$t/native"
jh=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -o "$t/native/libqtstub.so" "$base"/stubs/native/*.c
