#!/bin/bash
# Unpacks the Android libraries (AARs, apklib) that Maven copied to target/android, puts their classes on the
# class path (target/classes) and links the app's resources with theirs through Debian's aapt, which writes R
# for the app and for every library package. Run by Maven (antrun) in generate-sources; $1 is the flavour.
set -euo pipefail
exec 9>/tmp/prepare-android.lock; flock 9
flavor=${1:-pro}
t=target/android
rm -rf $t/unpacked $t/numberpicker target/generated-sources/r
mkdir -p $t/unpacked target/classes target/test-classes target/generated-sources/r
res=() pkgs=()
# React Native 0.40.0 comes only from the npm registry: its npm package holds the AAR (whose libs/ holds
# infer-annotations-1.5.jar, which the loop below unpacks too). npm keeps the tarball in its cache.
rn=$t/libs/react-native-0.40.0.aar
if [ ! -f $rn ]; then
    (cd $t && npm pack --silent react-native@0.40.0 >/dev/null)
    tar -xzOf $t/react-native-0.40.0.tgz package/android/com/facebook/react/react-native/0.40.0/react-native-0.40.0.aar > $rn
    rm -f $t/react-native-0.40.0.tgz
fi
for f in $t/libs/*.aar; do
    d=$t/unpacked/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*' -d target/classes 2>/dev/null || true
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# ActionBarSherlock declares seven attributes that appcompat declares too
abs=$(ls -d $t/unpacked/actionbarsherlock-*/res/values)
python3 - "$abs/values.xml" <<'PY'
import re, sys
p = sys.argv[1]; s = open(p).read()
for a in ["background", "navigationMode", "displayOptions", "itemBackground", "actionBarSize", "windowMinWidthMajor", "windowMinWidthMinor"]:
    s = re.sub(r'<attr name="%s"( format="[^"]*")?>.*?</attr>\s*' % a, "", s, flags=re.S)
    s = re.sub(r'<attr name="%s"( format="[^"]*")? ?/>\s*' % a, "", s)
open(p, "w").write(s)
PY
# the number picker comes as an apklib: its sources are a source root, its resources are linked here
unzip -q -o $t/libs/android-numberpicker-*.apklib -d $t/numberpicker
res+=(-S $t/numberpicker/res)
pkgs+=(net.simonvt.numberpicker)
# ButterKnife 8's Unbinder and Utils for the _ViewBinding classes, beside ButterKnife 6
unzip -q -o $t/extra/butterknife-8.8.1.aar classes.jar -d $t/unpacked/bk8
unzip -q -o $t/unpacked/bk8/classes.jar 'butterknife/Unbinder*' 'butterknife/internal/Utils*' -d target/classes
# androidx.test:monitor, which Robolectric needs, onto the test class path
unzip -q -o $t/extra/monitor-*.aar classes.jar -d $t/unpacked/monitor
unzip -q -o $t/unpacked/monitor/classes.jar -x 'META-INF/*' -d target/test-classes
# the flavour is the package the app is built as; R keeps the package the code imports
# (its own resources in src/<flavour>/res come first, over src/main/res)
sed "s/com\.dradatro\.android\.heartrate\.pro\b/com.dradatro.android.heartrate.$flavor/g" src/main/AndroidManifest.xml > $t/AndroidManifest.xml
[ -d src/$flavor/res ] && res=(-S src/$flavor/res -S src/main/res "${res[@]}") || res=(-S src/main/res "${res[@]}")
extra=$(IFS=:; echo "${pkgs[*]}:$(cat build/r-packages.txt | tr '\n' ':' | sed 's/:$//')")
aapt package -f -m --auto-add-overlay -M $t/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --custom-package com.dradatro.android.heartrate.pro --extra-packages "$extra" \
    -J target/generated-sources/r -F $t/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$t/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dradatro.android.heartrate.pro
P
# the lite flavour beside the pro one, for tests that run as the lite
# app (src/test/.../LiteTestRunner reads test_config_lite.properties). src/lite/res only overrides values, so the
# resource ids are the same as in the pro R that the classes were compiled with.
if [ "$flavor" = pro ]; then
    mkdir -p $t/lite
    sed "s/com\.dradatro\.android\.heartrate\.pro\b/com.dradatro.android.heartrate.lite/g" src/main/AndroidManifest.xml > $t/lite/AndroidManifest.xml
    aapt package -f --auto-add-overlay -M $t/lite/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/lite/res "${res[@]}" -A src/main/assets \
        -F $t/lite/resources.ap_
    cat > target/test-classes/com/android/tools/test_config_lite.properties <<P
android_merged_manifest=$PWD/$t/lite/AndroidManifest.xml
android_resource_apk=$PWD/$t/lite/resources.ap_
android_custom_package=com.dradatro.android.heartrate.pro
P
fi
python3 build/r-holders.py target/generated-sources/r build/r-holders.txt
