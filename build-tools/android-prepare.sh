#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
# 1. Unpacks every AAR that Maven resolved (lists written by dependency:build-classpath).
# 2. Puts each AAR's classes.jar (+ libs/*.jar) classes into target/classes
#    (compile + runtime AARs) or target/test-classes (test-only AARs).
# 3. Runs aapt (v1) over the app's res/ and every AAR's res/: R.java for the app
#    package and for each library package, and a resources apk for Robolectric.
set -euo pipefail

basedir=$1            # ${project.basedir}
target=$2             # ${project.build.directory}
framework_res=$3      # framework-res.apk used as -I
extra_own=${4:-}      # library R packages that the code imports but no AAR brings (colon-separated)
aapt=${AAPT:-aapt}

main_list=$target/aar-main.txt   # compile+runtime scope AARs, in Maven's order
all_list=$target/aar-all.txt     # all scopes including test
aars=$target/aars
gen=$target/generated-sources/r
classes=$target/classes
test_classes=$target/test-classes
mkdir -p "$aars" "$gen" "$classes" "$test_classes"

split() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t main_aars < <(split "$main_list")
mapfile -t all_aars < <(split "$all_list")

# Public attrs of the framework-res.apk we link against (API 29 for Debian's package).
fw_attrs=$target/framework-attrs.txt
if [ ! -s "$fw_attrs" ] || [ "$framework_res" -nt "$fw_attrs" ]; then
  "$aapt" dump resources "$framework_res" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$fw_attrs"
fi

# AARs are built by AGP with aapt2 against a newer android.jar; aapt v1 (API 29) rejects:
#  - <id name="x"/>                       "Found tag id where item is expected"
#  - <attr format="float" name="android:alpha"/> in a styleable
#                                         "Attribute "android:alpha" has already been defined"
#  - android attrs newer than API 29 (core >= 1.6: android:lStar)
#                                         "unable to find attribute android:lStar"
#    -> declared as a local attr "android_lStar": the R.styleable field keeps its name
#       (ColorStateListItem_android_lStar) so the library bytecode still links.
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -name '*.xml' -print0 | FW_ATTRS=$fw_attrs xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", $ENV{FW_ATTRS} or die "no attr list"; %fw = map { chomp; ($_ => 1) } <$f>; die "empty attr list" unless %fw; }
    s{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{<attr\s+name="android:(\w+)"\s*/>}{$fw{$1} ? $& : "<attr name=\"android_$1\" format=\"float|integer|reference|color|dimension|boolean|string\"/>"}ge;
    s{\s+android:(\w+)="[^"]*"}{$fw{$1} ? $& : ""}ge;
    s{<item\s+name="android:(\w+)"[^>]*>[^<]*</item>}{$fw{$1} ? $& : ""}ge;
  '
}

unpack() {  # $1 = .aar file -> sets $dir to its unpack dir
  local aar=$1 name
  # <last groupId segment>-<artifactId>-<version>: androidx.core:core vs androidx.test:core
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    sanitize_res "$dir/res"
    touch "$dir/.stamp"
  fi
}

extract_classes() {  # $1 = unpack dir, $2 = destination classes dir
  local jar stamp=$2/META-INF/aar-extracted/$(basename "$1")
  [ -f "$stamp" ] && [ "$stamp" -nt "$1/.stamp" ] && return 0
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -x 'META-INF/*' -d "$2"
  done
  mkdir -p "$(dirname "$stamp")"; touch "$stamp"
}

declare -A is_main=()
res_args=()
aar_assets=()
packages=()
for aar in "${main_aars[@]}"; do
  is_main[$aar]=1
  unpack "$aar"
  extract_classes "$dir" "$classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && aar_assets+=(-A "$dir/assets")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
for aar in "${all_aars[@]}"; do
  [ -n "${is_main[$aar]:-}" ] && continue
  unpack "$aar"
  extract_classes "$dir" "$test_classes"
done

extra=$(printf '%s\n' "${packages[@]}" ${extra_own//:/ } | sort -u | paste -sd: -)
app_res=()
[ -d "$basedir/src/main/res" ] && app_res=(-S "$basedir/src/main/res")
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")

# aapt writes R.java into a scratch dir; only changed files are copied to $gen so that
# an unchanged build does not make maven-compiler-plugin recompile everything.
gen_new=$target/aapt-r.tmp
rm -rf "$gen_new"; mkdir -p "$gen_new"
set -x
"$aapt" package -f -m --auto-add-overlay ${AAPT_ID_MODE:-} --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" "${aar_assets[@]}" \
  -I "$framework_res" \
  -J "$gen_new" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
set +x
(cd "$gen_new" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$gen_new/$f" "$gen/$f"; then mkdir -p "$(dirname "$gen/$f")"; cp "$gen_new/$f" "$gen/$f"; fi
done
(cd "$gen" && find . -name '*.java') | while read -r f; do
  [ -f "$gen_new/$f" ] || rm -f "$gen/$f"
done
rm -rf "$gen_new"
