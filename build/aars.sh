#!/usr/bin/env bash
# Build step run by the pom at initialize: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the module's class path (target/classes), links all resources with aapt
# into R classes (final ids) and the binary resource table that Robolectric reads.
set -euo pipefail
framework_res="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"
# The app's own R packages: every package whose R the code names.
packages="com.pelsatec.patient com.pelsatec.ble com.comm.dpco com.comm.util com.android.util"
r2_packages="com.pelsatec.patient com.pelsatec.ble com.comm.dpco"
res_args=()
extra=""
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
  fi
  # The support library (ARouter's base) and android.arch bring classes only: their resources
  # repeat those of androidx.
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    extra="$extra:$pkg"
  fi
done
for p in $packages; do extra="$extra:$p"; done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# aapt 1 knows no res/navigation (an aapt2 type): link a copy of the resources in which the graphs
# are xml resources; every R then gets a navigation class with the same ids.
main_res="$base/src/main/res"
navs=""
if [ -d "$main_res/navigation" ]; then
  navs=$(cd "$main_res/navigation" && ls *.xml | sed 's/\.xml$//')
  main_res="$target/res-main" && rm -rf "$main_res" && cp -r "$base/src/main/res" "$main_res"
  mkdir -p "$main_res/xml" && mv "$main_res"/navigation/*.xml "$main_res/xml/" && rmdir "$main_res/navigation"
fi
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$main_res" "${res_args[@]}" "${assets[@]}" -I "$framework_res" \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "${extra#:}"
for r in $(find "$gen" -name R.java); do
  [ -n "$navs" ] || break
  ids=$(for n in $navs; do sed -n '/class xml {/,/^    }/p' "$r" | grep " int $n="; done)
  { sed '$d' "$r"; printf '  public static final class navigation {\n%s\n  }\n}\n' "$ids"; } > "$r.tmp" && mv "$r.tmp" "$r"
done
# ButterKnife's R2 is a copy of R under another class name.
for p in $r2_packages; do
  d="$gen/${p//.//}"
  sed -e 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.pelsatec.patient
PROPS
