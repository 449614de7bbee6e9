#!/usr/bin/env bash
# Resource step of the Maven build (process-sources): puts each AAR's classes on the class paths,
# links the AARs' and the app's resources with aapt2 into R sources and the resource apk that
# Robolectric reads, keeping the ids of the committed androidx.core and androidx.cardview R files.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/aapt" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/aapt/flat" "$t/generated-sources/r" "$t/classes" \
  "$t/test-classes/com/android/tools"

packages=() flats=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  x=$t/aar-x/$name
  unzip -q -o "$aar" -d "$x"
  case $aar in
    "$t"/aar-test/*) unzip -q -o "$x/classes.jar" -d "$t/test-classes"; continue ;;
    *) unzip -q -o "$x/classes.jar" -d "$t/classes" ;;
  esac
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
  case $package in androidx.core | androidx.cardview) ;; *) packages+=("$package") ;; esac
  if [ -d "$x/res" ]; then
    aapt2 compile --dir "$x/res" -o "$t/aapt/flat/$name.zip"
    flats+=(-R "$t/aapt/flat/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$t/aapt/flat/app.zip"

# Every "static final int NAME = VALUE;" of the committed R files becomes a stable id.
for r in src/main/java/androidx/core/R.java src/main/java/androidx/cardview/R.java; do
  awk '/static final class/ { type = $5 }
       type != "styleable" && /static final int / {
         name = $5; value = $7; sub(";", "", value)
         if (type == "style") gsub("_", ".", name)
         printf "a.n.shortcuts:%s/%s = 0x%08x\n", type, name, value }' "$r"
done > "$t/aapt/stable-ids.txt"

aapt2 link -o "$t/aapt/resources.ap_" -I "$framework" \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids "$t/aapt/stable-ids.txt" --java "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" "${flats[@]}" -R "$t/aapt/flat/app.zip"

# The build fails unless the table gives each stable id the value written in the R files.
aapt2 dump resources "$t/aapt/resources.ap_" |
  sed -n 's/^ *resource \(0x[0-9a-f]*\) \([a-z]*\/[^ ]*\).*/a.n.shortcuts:\2 = \1/p' > "$t/aapt/ids.txt"
missing=$(grep -vxFf "$t/aapt/ids.txt" "$t/aapt/stable-ids.txt" || true)
if [ -n "$missing" ]; then
  echo "aapt2 did not keep these ids:" >&2
  echo "$missing" >&2
  exit 1
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/aapt/resources.ap_
android_custom_package=a.n.shortcuts
EOF
