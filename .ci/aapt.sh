#!/bin/bash
# Unpacks the aars Maven copied (their classes into target/classes, test ones into target/test-aar-classes)
# and runs Debian's aapt: R for the app and for every aar with resources, and the resources file Robolectric reads.
set -e
target="$1"; framework="$2"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/aars-x"
unpack() { # aar-folder classes-out
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$target/aars-x/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
        done
    done
    return 0
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-classes"
res=(); pkgs=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aars-x/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"
