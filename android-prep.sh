#!/bin/sh
# Makes the AARs that Maven resolved usable, and compiles the app's resources.
# Maven runs it in generate-sources (exec-maven-plugin), from the project directory, after
# maven-dependency-plugin has copied every AAR to target/aar-files/<scope>/.
#   - each AAR's classes.jar (and libs/*.jar) is unzipped into target/classes, so javac and
#     Surefire see those classes; test-scoped AARs (androidx.test:monitor, which Robolectric
#     brings) go to target/aar-test-classes, which Surefire adds to the test class path;
#   - aapt compiles AndroidManifest.xml + res/ + every AAR's res/ into target/resources.ap_
#     (read by Robolectric) and writes R.java for the app and for every AAR package.
set -eu
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/aar-test-classes" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r"

res_args=""   # -S <dir> for each AAR with resources
packages=""   # colon-separated R packages besides the app's
for aar in "$T"/aar-files/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  case "$scope" in
    test) out="$T/aar-test-classes" ;;
    *)    out="$T/classes" ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  [ "$scope" = test ] && continue
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res_args="$res_args -S $dir/res"
  fi
  # An AAR needs an R class if it has resources or symbols (R.txt lists both its own and its deps').
  if [ -s "$dir/R.txt" ] || [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
  fi
done
packages=${packages#:}

assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"

# -S res comes first: with aapt the first -S wins, the others are overlays.
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res_args $assets \
  ${packages:+--extra-packages "$packages"} \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
