#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and the resources .ap_ with Debian's aapt.
# Usage: android-resources.sh <framework-res.apk> <build dir>   (run by Maven in generate-sources)
set -euo pipefail
FRAMEWORK=$1
OUT=$2
BASE=$(pwd)
AARS=$OUT/aars
mkdir -p "$AARS" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"

unpack() { # aar, classes dir
    local aar=$1 dest=$2 dir
    dir=$AARS/$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 reads no short <id name=".."/> items
        if [ -d "$dir/res/values" ]; then
            sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
        fi
        touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    return 0
}

RES_ARGS=()
PACKAGES=()
for aar in $(tr ':' ' ' < "$OUT/aar-main.txt"); do
    unpack "$aar" "$OUT/classes"
    dir=$AARS/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $(tr ':' ' ' < "$OUT/aar-test.txt"); do
    grep -q "$aar" "$OUT/aar-main.txt" || unpack "$aar" "$OUT/test-classes"
done

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" --extra-packages "$EXTRA" "${ASSETS[@]}" \
    -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"

# Robolectric's binary resources: the manifest and the .ap_
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.selvotia.yuexianglite
PROPS
