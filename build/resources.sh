#!/usr/bin/env bash
# Build step run by Maven (generate-resources), given the build directory and framework-res.apk: puts the classes of each AAR on the class path,
# compiles src/main/res with Debian's aapt into <build dir>/resources.ap_, and fails when an id that
# aapt gives differs from the one in R.java (public.xml pins them).
set -euo pipefail
out=$1
framework_res=$2
mkdir -p "$out/classes" "$out/aar-jars" "$out/generated-r"
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$out/aar-jars/$name"
  (cd "$out/classes" && jar xf "$out/aar-jars/$name/classes.jar")
done
rm -rf "$out/classes/META-INF"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I "$framework_res" \
  -m -J "$out/generated-r" -F "$out/resources.ap_"
# every id aapt assigned must equal R.java's
ids() { awk '/class [a-z]+ *\{/ {t=$5} /public static final int [A-Za-z0-9_]+ *= *0x/ {
  sub(/;.*/, ""); gsub(/ /, ""); sub(/publicstaticfinalint/, ""); print t "." $0 }' "$1" | sort; }
missing=$(comm -23 <(ids "$out"/generated-r/net/wr/huoguitong/R.java) <(ids src/main/java/net/wr/huoguitong/R.java))
if [ -n "$missing" ]; then
  echo "Resource ids that differ from R.java (fix src/main/res/values/public.xml):" >&2
  echo "$missing" >&2
  exit 1
fi
