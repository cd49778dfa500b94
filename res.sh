#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts
# their classes into target/classes (androidx.test's, from target/aar-test, into target/test-classes)
# and has Debian's aapt build R.java and the resource apk from the app's and the AARs' resources.
# Robolectric finds the apk through test_config.properties.
set -e
t=$PWD/target
rm -rf "$t/aar-x" "$t/assets"
mkdir -p "$t/aar-x" "$t/assets" "$t/classes/com/android/tools" "$t/test-classes" "$t/generated-sources/r" "$t/tmp"
res=() pkgs=com.baikequanshushengjiban
for a in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    if [ -d "$d/res" ]; then
        # aapt v1 takes ids in values only as <item type="id" .../>
        sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' "$d"/res/values/*.xml
        res+=(-S "$d/res")
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/assets/"
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
# Robolectric's own AARs (androidx.test) go on the test classpath only.
for a in "$t"/aar-test/*.aar; do
    unzip -qo "$a" classes.jar -d "$t/aar-x/test" && unzip -qo "$t/aar-x/test/classes.jar" -d "$t/test-classes"
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -A "$t/assets" -m -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.leo.knowledge
EOF
