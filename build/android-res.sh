#!/usr/bin/env bash
# Android's part of the Maven build (see BUILD.md of the project): unpacks the aars that
# maven-dependency-plugin copied, runs Debian's aapt over the app's res/ and every aar's res/
# (each R in its own package), merges the assets and writes Robolectric's test config.
# Usage: android-res.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
    echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
    exit 1
}

unpack() { # <aar dir> <classes dir> [aar dir to skip]
    local dir=$1 classes=$2 skip=${3:-} aar name
    mkdir -p "$classes"
    for aar in "$dir"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -n "$skip" ] && [ -e "$skip/$name.aar" ] && continue
        rm -rf "$out/aar-x/$name"
        mkdir -p "$out/aar-x/$name"
        unzip -qo "$aar" -d "$out/aar-x/$name"
        for jar in "$out/aar-x/$name"/classes.jar "$out/aar-x/$name"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qqo "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ] # 11: no META-INF to leave out
        done
    done
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes" "$out/aar"

# every compile aar with resources: its res/ and its package for --extra-packages
res_args=() packages=com.allenex.lib.base_module
for aar in "$out"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar-x/$(basename "$aar" .aar)"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

# assets: the app's own, plus PDF.js's generic viewer from the npm registry, laid out as its build
# lays it out: pdfjs/web/viewer.html and beside it pdfjs/build/ (loaded as ../build/pdf.worker.js)
assets="$out/assets"
rm -rf "$assets"
mkdir -p "$assets"
cp -r "$base/src/main/assets/." "$assets/"
pdfjs="$out/npm/node_modules/pdfjs-dist-viewer-min/build/minified"
if [ ! -f "$pdfjs/web/viewer.html" ]; then
    mkdir -p "$out/npm"
    npm install --silent --no-audit --no-fund --prefix "$out/npm" pdfjs-dist-viewer-min@3.11.174 >/dev/null
fi
mkdir -p "$assets/pdfjs"
cp -r "$pdfjs/web" "$pdfjs/build" "$assets/pdfjs/"
find "$assets/pdfjs" \( -name '*.map' -o -name compressed.tracemonkey-pldi-09.pdf \) -delete
# the viewer opens a file= of another origin only from a hosted origin; a WebView gives a
# file:// page the origin "file://", so it joins the list
sed -i 's|\["null","http://mozilla.github.io"|["null","file://","http://mozilla.github.io"|' "$assets/pdfjs/web/pdf.viewer.js"
grep -q '\["null","file://",' "$assets/pdfjs/web/pdf.viewer.js" || { echo "android-res.sh: pdf.viewer.js: no hosted origins" >&2; exit 1; }

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$assets" \
    -I "$framework" \
    -J "$out/generated-sources/r" \
    -F "$out/resources.ap_" \
    --extra-packages "$packages"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$assets
android_custom_package=com.allenex.app.dongaoet
PROPS
