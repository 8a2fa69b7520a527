#!/usr/bin/env bash
# Unpacks the AARs listed by maven-dependency-plugin:build-classpath, merges their classes.jar
# into target/classes (main) or target/test-classes (test-only), and compiles src/main/res plus
# the AAR resources with Debian's aapt into an APK for Robolectric + R.java for every package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

unpack() {  # $1 = list file, $2 = aar dir, $3 = classes dir
  mkdir -p "$2" "$3"
  { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$3"
    done
    rm -rf "$3/META-INF/MANIFEST.MF" "$3/META-INF/versions" "$3/module-info.class"
  done
}
unpack $T/aar-main.txt $T/aar $T/classes
unpack $T/aar-test.txt $T/aar-test $T/test-classes

# aapt (Android 10) only knows framework attributes up to API 29: drop newer ones.
python3 tools/fix-res.py $T/aar

RES_ARGS=(-S src/main/res)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
done
GEN=$T/generated-sources/aapt
rm -rf $GEN; mkdir -p $GEN
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -I $FRAMEWORK \
  -J $GEN --output-text-symbols $T -F $T/resources.ap_
python3 tools/gen-lib-r.py $T/R.txt $T/aar $GEN "$PKG"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: $(ls $T/aar | wc -l) main AARs, $(ls $T/aar-test 2>/dev/null | wc -l) test AARs -> $T/resources.ap_"

# Every file under src/main/java is compiled except the paths listed in build-excludes.txt
# (one path a line, each followed by its reason). They are symlinked into target/selected-src,
# which kotlinc and javac compile.
rm -rf $T/selected-src; mkdir -p $T/selected-src
( cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' ) | sort > $T/all-src.txt
sed -n 's|^src/main/java/\([^ ]*\).*|\1|p' build-excludes.txt | sort > $T/excluded-src.txt
comm -23 $T/all-src.txt $T/excluded-src.txt | while read -r rel; do
  mkdir -p "$T/selected-src/$(dirname "$rel")"; ln -sf "$PWD/src/main/java/$rel" "$T/selected-src/$rel"
done
echo "sources: $(comm -23 $T/all-src.txt $T/excluded-src.txt | wc -l) compiled, $(wc -l < $T/excluded-src.txt) excluded"

# MainActivity's root check runs `su`: the test JVM gets a PATH holding only python3 (the API stand-in)
rm -rf $T/nosu-path; mkdir -p $T/nosu-path; ln -s "$(python3 -c 'import sys; print(sys.executable)')" $T/nosu-path/python3
