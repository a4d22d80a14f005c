#!/usr/bin/env bash
# Maven has no unarchiver for .aar, so this does the AAR work that Maven can't:
#   main: explode target/aar-files/*.aar -> target/aars/<g.a-v>/, their classes.jar + libs/*.jar -> target/classes,
#         then aapt (v1): app R.java + target/resources.apk, and per-library R.java trimmed to the AAR's R.txt (lib-r.awk)
#   test: same for test-scope AARs (e.g. androidx.test:monitor from Robolectric) -> target/test-classes
# usage: android-prepare.sh main|test <basedir>
set -euo pipefail
mode=$1; base=$2; T=$base/target
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if [ "$mode" = main ]; then files=$T/aar-files; out=$T/aars; classes=$T/classes
else files=$T/test-aar-files; out=$T/test-aars; classes=$T/test-classes; fi
mkdir -p "$out" "$classes/META-INF/aar-markers"
shopt -s nullglob

# aapt2-only syntax in AAR res -> aapt v1 equivalents (edits the unpacked copy only).
# android:lStar (API 31, core>=1.7) is unknown to API 29 framework-res: dropped here, and lib-r.awk aliases
# R.styleable.ColorStateListItem_android_lStar to the app-namespace ColorStateListItem_lStar.
fix_res() {
  [ -d "$1/res" ] || return 0
  local vals=("$1"/res/values*/*.xml)
  if [ ${#vals[@]} -gt 0 ]; then
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
      "${vals[@]}"
  fi
  # aapt v1 rejects forward @id/ references (aapt2 allows them): make every file-res reference declare it
  find "$1/res" -path '*/res/values*' -prune -o -name '*.xml' -type f -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
}

for f in "$files"/*.aar; do
  n=$(basename "$f" .aar); d=$out/$n; mark=$classes/META-INF/aar-markers/$n
  [ -f "$mark" ] && [ "$mark" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  fix_res "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
  touch "$mark"
done
[ "$mode" = main ] || exit 0

# ---- aapt ----
gen=$T/generated-sources/r; apk=$T/resources.apk; manifest=$base/src/main/AndroidManifest.xml
if [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find "$base/src/main/res" "$manifest" "$out" -newer "$apk" -print -quit)" ]; then
  exit 0   # up to date
fi
res=(-S "$base/src/main/res")   # first -S wins on conflicts; AAR dirs are overlays (--auto-add-overlay)
declare -A librtxt
for d in "$out"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # library code references R only if its R.txt is non-empty
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    librtxt[$pkg]+=" $d/R.txt"
  fi
done
rm -rf "$gen" "$T/r-txt"; mkdir -p "$gen" "$T/r-txt"
app_pkg=com.alravik.android.news   # the manifest's package is the application id
# the app's own other R packages share the app's resources
extra=com.alravik.android.common:com.alravik.android.configuration:com.alravik.android.utils:com.alravik.android.imaPlayer:com.alravik.android.weather
aapt package -f -m --custom-package "$app_pkg" --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M "$manifest" "${res[@]}" -I "$fw" \
  -J "$gen" --output-text-symbols "$T/r-txt" -F "$apk.tmp"
# library R classes: only each AAR's R.txt symbols (aapt --extra-packages would copy ALL app symbols into every one)
for pkg in "${!librtxt[@]}"; do
  [ "$pkg" = "$app_pkg" ] && continue
  [ -f "$base/src/main/java/${pkg//.//}/R.java" ] && continue   # the first commit's own copy stands
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" -f "$base/scripts/lib-r.awk" "$T/r-txt/R.txt" ${librtxt[$pkg]} > "$gen/${pkg//.//}/R.java"
done
mv "$apk.tmp" "$apk"
