#!/usr/bin/env bash
# Build step run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks
# the AARs that maven-dependency-plugin copied: their classes go to target/classes (test-only ones to
# target/test-classes), and every res/ is linked with src/main/res by aapt2 into the resource apk
# that Robolectric loads, with an R class for each library package. The app keeps its hand-written
# R.java: its numbers are fed to aapt2 as stable ids and the generated app R is dropped.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

packages=()
zips=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  unzip -qo "$aar" -d "$dir"
  out=$target/test-classes
  [ -f "$target/aars/main/$name.aar" ] && out=$target/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$out" -x 'META-INF/*' 'module-info.class' > /dev/null 2>&1
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    zips+=(-R "$dir/res.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; id = $6; sub(";", "", id); if (type == "style") gsub("_", ".", name);
                           printf "io.clarity.franime:%s/%s = 0x%08x\n", type, name, id }' \
  "$root/src/main/java/io/clarity/franime/R.java" > "$work/stable-ids.txt"

aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"
aapt2 link -o "$target/resources.apk" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
  --stable-ids "$work/stable-ids.txt" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --java "$gen" "${zips[@]}" -R "$work/app.zip"
rm "$gen/io/clarity/franime/R.java"
