#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes for javac
# and the tests; target/aar-classes for Kotlin, which can't read nested classes from its own output
# folder), and makes R and the
# resource APK with Debian's aapt; makes the AIDL interfaces' Java with Debian's aidl; writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/aar-classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for a in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    outs=("$T/classes" "$T/aar-classes"); case "$a" in */test-aars/*) outs=("$T/test-aar-classes");; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && for out in "${outs[@]}"; do unzip -qqo "$j" -d "$out" -x 'META-INF/*'; done
    done
    # aapt 1's framework has no android:lStar (API 31), which androidx.core's ColorStateListItem names:
    # a local attr of the same R field name stands in for it.
    [ -f "$d/res/values/values.xml" ] && sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' "$d/res/values/values.xml"
    touch "$d/.unpacked"
  fi
done
res=(); pkgs=(com.dranero.view com.dranero.util com.dranero.buryingpoint com.dranero.base)
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p "$T/generated-sources/aidl"
aidl --lang=java -I src/main/aidl -o "$T/generated-sources/aidl" $(find src/main/aidl -name '*.aidl')
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.veldalin.youli2
PROPS
