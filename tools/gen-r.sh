#!/bin/bash
# Unpacks the AARs that pom.xml copies to BUILD/aar-files: their classes.jar (and libs/*.jar) go into
# BUILD/classes, the build's output folder, which Maven puts on the compile and test class paths.
# Then it links the app's and the AAR libraries' resources with Debian's aapt2 against API 29's framework-res,
# writes R.java for the app, its module packages and every library package into BUILD/gen,
# the packaged resources into BUILD/app.ap_, and Robolectric's test config into BUILD/test-config.
set -e
BUILD=${1:-target}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
MODULES="me.zennerel.call me.zennerel.common me.zennerel.core me.zennerel.cyrotix me.zennerel.discovery me.zennerel.huawei me.zennerel.im me.zennerel.jpush me.zennerel.lark me.zennerel.live me.zennerel.lordanor me.zennerel.moments me.zennerel.oppo me.zennerel.socialize me.zennerel.teenager me.zennerel.tinker me.zennerel.user me.zennerel.vivo me.zennerel.xiaomi"
mkdir -p "$BUILD/aapt" "$BUILD/gen" "$BUILD/test-config/com/android/tools"
mkdir -p "$BUILD/classes"
for f in "$BUILD"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d="$BUILD/aar/$name"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$BUILD/classes"
    done
  fi
done
pkgs=""
libs=()
for d in "$BUILD"/aar/*/; do
  name=$(basename "$d")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z="$BUILD/aapt/$name.zip"
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    libs+=(-R "$z")
  fi
done
rm -f "$BUILD/aapt/app.zip"
aapt2 compile --dir "${RES_DIR:-$ROOT/src/main/res}" -o "$BUILD/aapt/app.zip"
for m in $MODULES; do pkgs="$pkgs:$m"; done
rm -rf "$BUILD/gen" && mkdir -p "$BUILD/gen"
aapt2 link -I "$FW" --manifest "$ROOT/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${libs[@]}" -R "$BUILD/aapt/app.zip" -A "$ROOT/src/main/assets" \
  --java "$BUILD/gen" --extra-packages "${pkgs#:}" -o "$BUILD/app.ap_"
cat > "$BUILD/test-config/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$(cd "$BUILD" && pwd)/app.ap_
android_custom_package=me.zennerel.twoapp
CFG
