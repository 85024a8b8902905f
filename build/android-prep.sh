#!/bin/sh
# Unpacks the AARs Maven resolved, puts their classes on the class path and compiles the
# app's resources together with every library's resources with aapt (v1) into target/app.ap_
# plus R.java files (the app's and one per library package whose code uses its R class).
#   $1 = project base dir, $2 = build dir (default $1/target).  Reads target/aars.txt (runtime AARs) and target/test-aars.txt
#   (all AARs, test ones included), both written by dependency:build-classpath.
set -eu
BASE=$1
T=${2:-$BASE/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=biblia.bilingue

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

# unzip is much faster than one JVM per archive; the JDK's jar is the fallback
if command -v unzip > /dev/null; then x() { unzip -q -o "$1" -d "$2"; }
else x() { (cd "$2" && jar xf "$1"); }; fi

unpack() { # $1 = aar, $2 = where its classes go
  d=$T/aars/$(basename "$1" .aar)
  mkdir -p "$d"
  x "$1" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$2"; fi
  done
}

RES_ARGS=""
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  unpack "$a" "$T/classes"
  d=$T/aars/$(basename "$a" .aar)
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither <id name=".."/> (aapt2 syntax) nor a format on android: attrs
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    # aapt v1 resolves @id/x only if x was created before: create it on first use
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    RES_ARGS="$RES_ARGS -S $d/res"
  fi
done
for a in $(tr ':' ' ' < "$T/test-aars.txt"); do
  grep -qF "$a" "$T/aars.txt" || unpack "$a" "$T/test-classes"
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# an R class for each library package that the library classes (or the app) refer to
PKGS=""
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  p=$(grep -o 'package="[^"]*"' "$T/aars/$(basename "$a" .aar)/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if grep -rqaF "$(echo "$p" | tr . /)/R\$" "$T/classes" || grep -rqF "$p.R" "$BASE/src/main/java"; then
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done

ASSETS=""
if [ -d "$BASE/src/main/assets" ]; then ASSETS="-A $BASE/src/main/assets"; fi


aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS \
  $ASSETS \
  -I "$FRAMEWORK" \
  --custom-package $APP_PKG \
  --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_"
