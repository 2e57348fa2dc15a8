#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aars, puts their classes on the class paths and
# links their resources with the app's through Debian's aapt: R classes for every package and
# target/resources.ap_, the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/generated-assets
res_args=() packages=()
for aar in $T/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt v1 refuses three forms that these AARs use; rewrite them in the unzipped copy.
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
      grep -rl 'name="android:' "$dir/res" | xargs -r sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' || true
      [ -d "$dir/res/layout" ] && grep -rl '"@id/' "$dir/res"/layout* | xargs -r sed -i 's/"@id\//"@+id\//g' || true
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  unzip -qo "$aar" classes.jar -d $T/aar/test-$(basename "$aar" .aar)
  unzip -qo $T/aar/test-$(basename "$aar" .aar)/classes.jar -d $T/test-classes -x 'META-INF/*'
done
unzip -qjo $T/aars/jquery.jar 'META-INF/resources/webjars/jquery/3.6.0/jquery.min.js' -d $T/generated-assets
mv -f $T/generated-assets/jquery.min.js $T/generated-assets/jquery-3.6.0.min.js
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -A src/main/assets -A $T/generated-assets \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dormezo.himnarioadoracion
PROPS
