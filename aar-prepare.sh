#!/bin/bash
# Unpack the AARs that maven-dependency-plugin copied to target/aar/{main,test},
# put their classes on the class path (target/classes, target/test-classes),
# build the asset database from src/main/sql with sqlite3, link app + library
# res and the assets with aapt into R.java + a resource apk, and write the
# properties file Robolectric reads to find manifest and resources.
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v sqlite3 >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res sqlite3" >&2; exit 1; }
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
sqlite3 "$T/assets/project_db" < "$B/src/main/sql/project_db.sql"
res=(); pkgs=()
unpack() { # $1=aar  $2=class output dir
  local d=$T/aar-x/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do  # (2>/dev/null: "caution: excluded filename not matched")
    if [ -f "$j" ]; then unzip -qq -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${res[@]}" --extra-packages "$extra" -A "$T/assets" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cydano.smsdiary
P
