#!/bin/sh
# Builds the resources with Debian's aapt into R, the id holders the code imports under other
# names, the resource package Robolectric loads, and its test_config.properties.
# Arguments: <generated sources dir> <resource apk> <test classes dir>
set -e
GEN=$1; APK=$2; TEST=$3
MAIN=$(cd "$(dirname "$0")/../src/main" && pwd)
rm -rf "$GEN"; mkdir -p "$GEN" "$TEST/com/android/tools"
aapt package -f -m -J "$GEN" -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res" -A "$MAIN/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$APK" \
    --extra-packages com.gallevio.android.spark.common
R="$GEN/com/gallevio/android/audioprofile/lite/R.java"
# holder <package> <class> <R type>: a copy of R.<type> under the name the code uses
holder() {
    dir="$GEN/$(echo "$1" | tr . /)"; mkdir -p "$dir"
    { echo "package $1;"; echo "public final class $2 {"
      sed -n "/public static final class $3 {/,/^    }/p" "$R" | sed '1d;$d'
      echo "}"; } > "$dir/$2.java"
}
B=com.gallevio.android.audioprofile.base
W=com.gallevio.android.spark.dynamicwidgets
holder $B StringIds string; holder $B ViewIds id; holder $B LayoutIds layout
holder $B DrawableIds drawable; holder $B MenuIds menu; holder $B XmlIds xml
holder $W IdRes id; holder $W ViewIds id; holder $W StringRes string; holder $W StringIds string
holder $W LayoutIds layout; holder $W MenuRes menu
holder com.gallevio.android.spark.resources ViewIds id
cat > "$TEST/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$MAIN/AndroidManifest.xml
android_custom_package=com.gallevio.android.audioprofile.lite
PROPS
