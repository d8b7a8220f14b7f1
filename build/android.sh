#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and, for "main", makes R and the resource
# package with Debian's aapt (see pom.xml: exec-maven-plugin).
#   build/android.sh main   AAR classes -> target/classes, R.java -> target/generated-sources/r,
#                           target/resources.ap_
#   build/android.sh test   test-scope AAR classes -> target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
kind=$1
aars=target/aars/$kind
out=target/aars/$kind-unpacked
classes=target/classes
[ "$kind" = test ] && classes=target/test-classes
mkdir -p "$out" "$classes"
shopt -s nullglob
for aar in "$aars"/*.aar; do
    dir=$out/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        unzip -qq -o "$jar" -d "$classes"
    done
done
[ "$kind" = main ] || exit 0

res=(-S src/main/res)
packages=()
# Leftmost -S wins: the app first, then the libraries that depend on others (larger R.txt) first.
for dir in $(for d in "$out"/*/; do echo "$(cat "$d/R.txt" 2>/dev/null | wc -c) $d"; done | sort -rn | cut -d' ' -f2); do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_
