#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path (test-only AARs on the test class path), links the app's and the AARs'
# resources with Debian's aapt into R sources and target/resources.ap_, and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD t=$PWD/target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar) d=$t/aar/x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  dest=$t/classes; [ -f "$t/aar/main/$name.aar" ] || dest=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  [ -f "$t/aar/main/$name.aar" ] && [ -d "$d/res" ] || continue
  # old aapt rejects three aapt2-only forms: rewrite them in the unpacked copy
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.garsavo.apps.covaidamswaterlevel
EOF
