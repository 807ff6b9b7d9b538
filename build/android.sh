#!/usr/bin/env bash
# Generate-sources step of pom.xml: puts each AAR's classes.jar into target/classes, runs aapt over the
# app's and the AARs' resources (R classes for every package, and target/app.ap_), and points Robolectric
# at the compiled resources.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
target="$PWD/target"

rm -rf "$target/aar-x" "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/aar-res" "$target/generated-sources/r" "$target/classes"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-x/$name"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
    # Material's <macro> tags and constraintlayout's repeated attributes stop Android 10's aapt; no layout
    # of this app inflates their views.
    case "$name" in material-*|constraintlayout-*) continue ;; esac
    [ -d "$dir/res" ] || continue
    cp -r "$dir/res" "$target/aar-res/$name"
    # Android 10's aapt knows neither <id name=".."/> in values files nor the API 31 attribute android:lStar.
    find "$target/aar-res/$name" -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    res_args+=(-S "$target/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" -F "$target/app.ap_" -J "$target/generated-sources/r"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_custom_package=com.eltalia.barcodestotext
PROPS
