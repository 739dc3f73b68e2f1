#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin): AAR classes onto the class path, and aapt makes R and
# resources.ap_. Args: <project.build.directory> <app package>
# Input: target/aars/<scope>/<groupId>.<artifactId>.aar (maven-dependency-plugin copy-dependencies)
set -euo pipefail
cd "$(dirname "$0")"
T=$(cd "$1" && pwd) PKG=$2
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unz() { # <zip> <dir>   (unzip if installed, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

RES=(-S src/main/res) PKGS=(com.dradenix.mainmodule com.dradenix.tool com.dradenix.webview com.dradenix)
rm -rf "$T/aar"
for a in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$a")") d=$T/aar/$(basename "$a" .aar)
  unz "$a" "$d"
  # Maven puts no AAR on a class path: put each AAR's classes.jar (+ libs/*.jar) into the output dir
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$dest"; done
  [ "$scope" = test ] && continue
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  # library code references <its package>.R: generate one for every library that has resources
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt (v1) can't read some aapt2-era values XML: <id name=".."/> shorthand, format= on android: attrs in styleables
sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr [^>]*name="android:/s# format="[^"]*"##' "$T"/aar/*/res/values*/*.xml
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

OUT=$T/android GEN=$T/generated-sources/r
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/fw-extra/res/values" "$GEN"
# Debian's framework-res.apk is API 29; androidx.core >= 1.7 references android:attr/lStar (API 31).
# Give aapt a 2nd "android" package holding just that attr under its real id (android.R.attr.lStar).
echo '<manifest package="android"/>' > "$OUT/fw-extra/AndroidManifest.xml"
cat > "$OUT/fw-extra/res/values/public.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/> <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
"$AAPT" package -f -x -M "$OUT/fw-extra/AndroidManifest.xml" -S "$OUT/fw-extra/res" -F "$OUT/fw-extra.apk"
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I "$FRAMEWORK" -I "$OUT/fw-extra.apk" \
  --custom-package "$PKG" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$GEN" -F "$OUT/resources.ap_" 2> "$OUT/aapt.log" \
  || { grep -v 'ResourceType W' "$OUT/aapt.log" >&2; exit 1; }
