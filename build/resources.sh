#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to
# target/aar-files, puts their classes on the class path (target/classes), copies the Kotlin files
# that are not on pom.xml's exclude list to target/kotlin-src, and runs Debian's aapt on
# src/main/res and the AARs' res/ to make R.java for the app's package and every other
# package whose R the code imports, and the resource APK that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/kotlin-src $T/generated-test-resources/com/android/tools

for aar in $T/aar-files/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # Debian's aapt reads the older form of two things that newer AARs write.
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  fi
done

RES_ARGS=(-S src/main/res)
# Packages whose R the code imports (Java and Kotlin), less those whose R.java is in the first commit.
OWN_R=$(find src/main/java -name R.java | xargs grep -h '^package ' | sed -E 's/package (.*);/\1/')
PACKAGES=$(grep -rhoE '^import [a-z0-9_.]+\.R;?$' src/main/java | sed -E 's/import (.*)\.R;?/\1/' | sort -u | grep -vx 'com.brisatix.rennevel' | grep -vxF "$OWN_R" || true)
for dir in $T/aar/*/; do
  [ -d "$dir" ] || continue
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true
  done
  if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
    RES_ARGS+=(-S "${dir}res")
  fi
  pkg=$(grep -oE 'package="[^"]+"' "$dir"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES $pkg"
done
# Debian's aapt wants an id declared before a layout names it with @id/ (aapt2 does not).
mkdir -p $T/aar-ids/values
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' $T/aar/*/res 2>/dev/null | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $T/aar-ids/values/ids.xml
RES_ARGS+=(-S $T/aar-ids)
EXTRA=$(echo $PACKAGES | tr ' ' '\n' | sort -u | paste -sd: -)

# The R classes that are in the first commit keep their ids, so aapt is told to give those ids
# (public.xml) to the resources of theirs that src/main/res and the AARs define: a first pass lists
# the names aapt makes, a second pass pins them.
rm -rf $T/own-r-ids $T/r-names && mkdir -p $T/own-r-ids/values $T/r-names
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${RES_ARGS[@]}" -I $FRAMEWORK -J $T/r-names
awk '/ class [a-z]+ \{/ { t = $5 } /public static final int [A-Za-z0-9_]+=/ { split($5, a, "="); print t "/" a[1] }' \
  $T/r-names/com/brisatix/rennevel/R.java > $T/r-names/defined.txt
{ echo '<resources>'
  for pkg in $OWN_R; do
    awk '/ class [a-z]+ \{/ { t = $5 } /public static final int [A-Za-z0-9_]+ *= *[0-9]/ { gsub(/[=;]/, " "); print t, $5, $6 }' \
      "src/main/java/${pkg//.//}/R.java"
  done | sort -u -k1,2 | while read -r type name id; do
    grep -qxF "$type/$name" $T/r-names/defined.txt || continue
    [[ $id == 0x* ]] || id=$(printf '0x%08x' "$id")
    [ "$type" = id ] && echo "  <item type=\"id\" name=\"$name\"/>"
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
  done
  echo '</resources>'; } > $T/own-r-ids/values/public.xml
RES_ARGS=(-S $T/own-r-ids "${RES_ARGS[@]}")

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -F $T/resources.ap_
# The R classes that are in the first commit (q.rorbin.badgeview, ...) keep theirs.
for pkg in $OWN_R; do rm -f "$T/generated-sources/r/${pkg//.//}/R.java"; done
# The Kotlin compile, which runs before javac, reads the R classes as class files.
find $T/generated-sources/r -name R.java > $T/r-files.txt
javac -J-Xmx2g -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/r-files.txt

cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brisatix.rennevel
PROPS

rm -rf $T/kotlin-src && mkdir -p $T/kotlin-src
EXCLUDED=$(grep -oE '<exclude>[^<]+\.kt</exclude>' pom.xml | sed -E 's#</?exclude>##g' || true)
(cd src/main/java && find . -name '*.kt' | sed 's#^\./##') | while read -r f; do
  if ! grep -qxF "$f" <<<"$EXCLUDED"; then
    mkdir -p "$T/kotlin-src/$(dirname "$f")" && cp "src/main/java/$f" "$T/kotlin-src/$f"
  fi
done
