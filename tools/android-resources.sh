#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): Maven puts no AAR on a class path, so this unzips each
# AAR's classes into target/classes (test AARs into target/test-classes), and Debian's aapt builds
# the libraries' R classes and the resource table that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/test-classes"

unpack_classes() { # aar, unpack folder, classes folder
    unzip -qo "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
    done
}

for aar in "$t"/aar/test/*.aar; do
    unpack_classes "$aar" "$t/aar-res/test-$(basename "$aar" .aar)" "$t/test-classes"
done

res_dirs=()
packages=()
for aar in "$t"/aar/compile/*.aar; do
    dir="$t/aar-res/$(basename "$aar" .aar)"
    unpack_classes "$aar" "$dir" "$t/classes"
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither the short <id name=".."/> nor API 33's android:lStar.
        find "$dir/res" -name 'values*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res_dirs+=(-S "$dir/res")
    fi
done

# The app's own R.java is kept by hand (its ids pinned in res/values/public.xml), so aapt writes
# its combined R under the first library's package and one more R for each other library.
mapfile -t packages < <(printf '%s\n' "${packages[@]}" | sort -u)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package "${packages[0]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]:1}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
