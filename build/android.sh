#!/usr/bin/env bash
# Run by the Maven build (pom.xml). "main": unpacks the AARs that maven-dependency-plugin copied to
# target/aar/main, puts their classes into target/classes, and runs aapt to make R (for the app and
# for the libraries that use their own R) and target/resources.ap_, which Robolectric loads.
# "test": puts the classes of the test AARs (target/aar/test) into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
kind=$1
classes=target/classes
[ "$kind" = test ] && classes=target/test-classes
mkdir -p "$classes"
res=()
for aar in target/aar/$kind/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
[ "$kind" = test ] && exit 0

packages=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout
packages=$packages:androidx.core:androidx.fragment:androidx.recyclerview:androidx.transition
packages=$packages:androidx.viewpager2:com.google.android.material:me.zhanghai.android.materialprogressbar
rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
