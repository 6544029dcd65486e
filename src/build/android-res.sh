#!/bin/bash
# Usage: android-res.sh <basedir> <builddir>
# The app's resources (src/main/res), the stand-ins' (stubs/res) and the AARs' go through one aapt run.
# Runs after maven-dependency-plugin copy-dependencies put the .aar files into <builddir>/aar-files/{main,test}.
set -euo pipefail
base=$1; out=$2
for scope in main test; do
  dest="$out/aars"; [ $scope = test ] && dest="$out/test-aars"
  for f in "$out/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d="$dest/$(basename "$f" .aar)"
    [ -d "$d" ] && continue
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    # aapt v1 can't read two aapt2-era forms in AAR values: <id name=".."/> and
    # a format= on a redeclared android: attr inside declare-styleable.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  done
done
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "missing $fw: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
sargs=(-S "$base/src/main/res" -S "$base/stubs/res"); pkgs=(com.mancj.materialsearchbar)
# library classes (+ nested jars) go straight into target/classes (test-only AARs: target/test-classes),
# redone only when the stamp is older than an AAR file
for pair in "aars:classes:main" "test-aars:test-classes:test"; do
  IFS=: read -r src dst scope <<<"$pair"; stamp="$out/$dst/.aar-classes.stamp"
  if [ ! -f "$stamp" ] || [ -n "$(find "$out/aar-files/$scope" -newer "$stamp" -print -quit)" ]; then
    for d in "$out/$src"/*/; do
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$out/$dst"; done
    done
    touch "$stamp"
  fi
done
for d in "$out"/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && sargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt v1 wants every @id/x declared before use; aapt2-built AARs forward-reference ids.
# Declare all ids seen anywhere in one extra (lowest-priority) values file.
mkdir -p "$out/aapt-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i=1; i<${#sargs[@]}; i+=2)); do grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "${sargs[i]}" || true; done | sed -E 's#@\+?id/##' | sort -u \
    | sed -E 's#(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$out/aapt-ids/values/ids.xml"
sargs+=(-S "$out/aapt-ids")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# skip aapt when its outputs are newer than every input
ap="$out/resources.ap_"
if [ -f "$ap" ] && [ -z "$(find "$base/src/main/res" "$base/stubs/res" "$base/src/main/AndroidManifest.xml" "$out/aar-files/main" -newer "$ap" -print -quit)" ]; then
  exit 0
fi
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_"
