#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, from the project base dir.
# $1 = ${project.build.directory}; $2 = extra app packages (colon separated) that get an R class too.
set -euo pipefail
T=$1; EXTRA=${2:-}
B=$(pwd)
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null && [ -f "$FW" ] || { echo "need Debian packages: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"

# 0) Unzip each AAR that maven-dependency-plugin copied (it has no 'aar' unarchiver).
for kind in aars test-aars; do
  rm -rf "${T:?}/$kind"; mkdir -p "$T/$kind"
  for a in "$T/${kind%s}-files"/*.aar "$T/${kind%s}-files"/*.apklib; do
    [ -e "$a" ] || continue; n=$(basename "$a"); unzip -qo "$a" -d "$T/$kind/${n%.*}"
    case $a in *.apklib) rm -rf "$T/$kind/${n%.*}/libs";; esac  # its bundled android-support-v4 r10 would shadow 28.0.0
  done
done

# 1) AAR classes (classes.jar and libs/*.jar) onto the class paths: target/classes is on both.
unpack_classes() { # $1 aar dir root, $2 destination
  [ -d "$1" ] || return 0
  find "$1" \( -name classes.jar -o -path '*/libs/*.jar' \) -print0 | sort -z |
    while IFS= read -r -d '' j; do unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; done  # 11: nothing to exclude
}
unpack_classes "$T/aars" "$T/classes"
unpack_classes "$T/test-aars" "$T/test-classes"

# 2) One aapt run: app res first (it wins), then each library's res -> target/resources.ap_,
#    full R.java for the app package and the extra packages, target/R.txt with the final ids.
RES=(-S "$B/src/main/res")
while IFS= read -r m; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  # an apklib has no R.txt: its package gets a full R from aapt, like the app's extra packages
  [ -d "$d/res" ] && [ ! -e "$d/R.txt" ] && EXTRA="$EXTRA:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
done < <(find "$T/aars" -name AndroidManifest.xml | sort)
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
# apklibs (ViewPagerIndicator) ship sources: compile them with the app; LinePageIndicator uses
# android.util.FloatMath, gone from android-all 23+, so it is left out.
for s in "$T"/aars/*/src; do [ -d "$s" ] && cp -r "$s"/. "$T/generated-sources/r/"; done
V="$T/generated-sources/r/com/viewpagerindicator"
if [ -d "$V" ]; then
  rm -f "$V/LinePageIndicator.java"
  # LinearLayout (API 29+) has a protected hasDividerBeforeChildAt: a private one no longer compiles
  sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$V/IcsLinearLayout.java"
fi
APPX=$(printf '%s\n' ${EXTRA//:/ } | awk 'NF' | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --output-text-symbols "$T" ${APPX:+--extra-packages "$APPX"}
# Library R classes: only the symbols in each library's own R.txt, with the app's final ids.
while IFS= read -r m; do
  d=$(dirname "$m"); [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  f="$T/generated-sources/r/${p//.//}/R.java"; [ -e "$f" ] && continue
  mkdir -p "$(dirname "$f")"
  awk -v pkg="$p" '
    NR==FNR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; jt[k]=$1; next }
    { k=$2" "$3; if (k in val && !(k in done)) { done[k]=1; if (!($2 in body)) order[++n]=$2
        body[$2]=body[$2] "    public static " jt[k] " " $3 " = " val[k] ";\n" } }
    END { print "package " pkg ";\npublic final class R {"
          for (i=1;i<=n;i++) { t=order[i]; print "  public static final class " t " {"; printf "%s", body[t]; print "  }" }
          print "}" }' "$T/R.txt" "$d/R.txt" > "$f"
done < <(find "$T/aars" -name AndroidManifest.xml | sort)

# 3) Where Robolectric finds them (binary resources mode).
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=$PKG
P
