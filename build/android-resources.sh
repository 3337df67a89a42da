#!/usr/bin/env bash
# Unpacks the library AARs (classes onto the class path, res/ and assets/ to aapt), links the
# resources with Debian's aapt into R classes and a resource package, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aars $t/classes $t/assets $t/generated-sources/r $t/classes/com/android/tools
res_args=()
packages=()
for aar in $t/aar-files/*.aar; do
    dir=$t/aars/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/assets/
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    # androidx res repeats support-compat's attrs, which aapt v1 refuses: their R comes from the support res
    case "$(basename "$dir")" in androidx.*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
cp -r src/main/assets/. $t/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A $t/assets -I $framework -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=app.naturals.naturalshome
PROPS
