#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources). Arch-independent: needs bash, unzip, aapt.
#  1. unzips every AAR listed by dependency:build-classpath (Maven order = consumers before deps)
#  2. copies each AAR's classes.jar (+ libs/*.jar) contents into target/classes (test AARs -> target/test-classes)
#  3. runs aapt once over app res + all AAR res (+ assets) -> R.java (app + every AAR package with an R.txt) and a resource apk
#  4. un-relocates kotlin-android-extensions for the plain kotlin-compiler (tools/UnshadeKotlinPlugin.java)
#  5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd); PKG=${2:?app package}
T="$BASE/target"; FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do command -v $tool >/dev/null || { echo "ERROR: $tool missing: run tools/install-android-tools.sh" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "ERROR: $FW missing: run tools/install-android-tools.sh" >&2; exit 1; }

fix_res() { # make aapt2-era AAR values readable by aapt v1
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -E -i \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g'
  # aapt v1 needs an id declared before "@id/x" is used (aapt2 collects them first)
  find "$1/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
}

explode() { # $1 = list file (path-separator separated), $2 = unpack root, $3 = classes dir; prints unpacked dirs
  local list=$1 root=$2 classes=$3
  mkdir -p "$root" "$classes"
  [ -s "$list" ] || return 0
  tr ':' '\n' < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    local d="$root/$(basename "$aar" .aar)"
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fix_res "$d"; touch "$d/.done"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$classes"
    done
    rm -rf "$classes/module-info.class" "$classes/META-INF/versions"
    echo "$d"
  done
}

explode "$T/aars/test.list" "$T/aars/test" "$T/test-classes" >/dev/null
mapfile -t DIRS < <(explode "$T/aars/main.list" "$T/aars/main" "$T/classes")

RES=(-S "$BASE/src/main/res"); ASSETS=(); PKGS=()
[ -d "$BASE/src/main/assets" ] && [ -n "$(ls -A "$BASE/src/main/assets")" ] && ASSETS+=(-A "$BASE/src/main/assets")
for d in "${DIRS[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && ASSETS+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)

GEN="$T/generated-sources/r"; APK="$T/android-resources.apk"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" --extra-packages "$EXTRA" -J "$GEN" -F "$APK"

# kotlin-android-extensions (built for kotlin-compiler-embeddable) -> plain kotlin-compiler used by kotlin-maven-plugin
KP="$T/kotlin-plugins"
if [ -f "$KP/kotlin-android-extensions.jar" ] && { [ ! -f "$KP/kotlin-android-extensions-unshaded.jar" ] || [ "$KP/kotlin-android-extensions.jar" -nt "$KP/kotlin-android-extensions-unshaded.jar" ]; }; then
  "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$KP/asm.jar:$KP/asm-tree.jar:$KP/asm-commons.jar" "$BASE/tools/UnshadeKotlinPlugin.java" \
    "$KP/kotlin-android-extensions.jar" "$KP/kotlin-android-extensions-unshaded.jar"
fi

CFG="$T/test-classes/com/android/tools"; mkdir -p "$CFG"
{
  echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$APK"
  echo "android_merged_assets=$BASE/src/main/assets"
  echo "android_custom_package=$PKG"
} > "$CFG/test_config.properties"
echo "prepare-android-res: ${#DIRS[@]} aars, $(( ${#RES[@]} / 2 )) res dirs, R for $PKG + ${#PKGS[@]} library packages"
