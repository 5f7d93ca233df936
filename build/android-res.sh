#!/usr/bin/env bash
# Turns the AAR dependencies into something plain Maven can use:
#  * classes.jar (+ libs/*.jar) of every AAR is unpacked into target/classes
#    (test-scope-only AARs into target/test-classes), so kotlinc, javac and
#    surefire see them on the class path;
#  * res/ of every main AAR (after sanitize(), see below) is fed to aapt v1 together
#    with src/main/res: target/resources.ap_ (compiled resources + binary manifest, for
#    Robolectric's binary resource mode), the app's R.java and target/R.txt;
#  * build/GenR.java writes an R.java per library package (only that library's
#    symbols, from its R.txt, with the final ids); all R.java are compiled into
#    target/classes here, so kapt/kotlinc/javac see R as plain classes.
# Re-runs only when the dependency tree, src/main/{res,assets,AndroidManifest.xml} or
# build/ change; then target/classes etc. are started afresh.
# Inputs (made by maven-dependency-plugin earlier in the same phase):
#   target/aar/main/*.aar   AARs of scope compile/runtime (copy-dependencies, prependGroupId)
#   target/aar/all/*.aar    AARs of every scope incl. test
#   target/aar/tree.txt     dependency:tree, used to order the -S overlays
set -euo pipefail
BASEDIR=${1:?basedir}; PKG=${2:?app package}; FRAMEWORK=${3:?framework-res.apk}
T="$BASEDIR/target"; AAR="$T/aar"; EXP="$AAR/exploded"
GEN="$T/generated-sources/aapt"; STAMP="$AAR/.stamp"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

# Skip the work when nothing changed: same dependency tree, same app res/manifest/assets,
# same build scripts, and the outputs are still there.
sig=$( { cat "$AAR/tree.txt"; find "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" \
         "$BASEDIR/src/main/assets" "$BASEDIR/build" -type f -printf '%p %s %T@\n' 2>/dev/null || true; } | sort | sha1sum | cut -c1-40)
if [ "$(cat "$STAMP" 2>/dev/null)" = "$sig" ] && [ -f "$T/resources.ap_" ] \
   && [ -f "$T/classes/.aar-classes" ] && [ -f "$T/test-classes/.aar-classes" ]; then
  echo "[android-res] up to date"; exit 0
fi
# Something changed: start the compiled outputs afresh (no stale classes of old AAR versions).
rm -rf "$EXP" "$GEN" "$T/classes" "$T/test-classes" "$T/kotlin-classes" "$T/kotlin-test-classes"
mkdir -p "$EXP" "$GEN" "$T/classes" "$T/test-classes"

# AARs in dependency-tree order (dependents before their dependencies), so that
# aapt's "first -S wins" rule lets an app/dependent override a dependency.
ordered=$(grep -oE '[a-zA-Z0-9_.-]+:[a-zA-Z0-9_.-]+:aar:[^:]+:[a-z]+' "$AAR/tree.txt" \
          | awk -F: '{print $1"."$2"-"$4".aar"}' | awk '!seen[$0]++')

explode() { # $1 aar file, $2 dest class dir
  local f=$1 d="$EXP/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # exit code 11 = "nothing matched the exclusions": fine
    unzip -qo "$j" -d "$2" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
  done
}
# Only the AARs of the current tree count (target/aar/{main,all} may hold stale copies).
main_aars=(); test_aars=()
for a in $ordered; do
  if [ -f "$AAR/main/$a" ]; then main_aars+=("$a"); elif [ -f "$AAR/all/$a" ]; then test_aars+=("$a"); fi
done
for a in "${main_aars[@]}"; do explode "$AAR/main/$a" "$T/classes"; done
for a in "${test_aars[@]}"; do explode "$AAR/all/$a" "$T/test-classes"; done
touch "$T/classes/.aar-classes" "$T/test-classes/.aar-classes"

# aapt v1 rejects some things that newer AARs (built with aapt2) contain:
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="dimension" name="android:translationX"/> inside a styleable
#    (a format on a framework attr)        -> the format is dropped
#  "@id/x" referenced before its "@+id/x"  -> "@+id/x"
#  <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction" ...>
# and res/*-v30 ... res/*-v39 folders are dropped (see below)
sanitize() {
  # resources for API 30+ only (values-v31 ...) reference framework symbols that the API-29
  # framework-res.apk lacks; the app then uses the <= v29 variants, also at sdk=35
  find "$1" -mindepth 1 -maxdepth 1 -type d -regex '.*-v[3-9][0-9]\(-.*\)?$' -exec rm -rf {} +
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name=("[^"]+")\s*/>}{<item type="id" name=$1/>}g;
    s{<dimen\s+name=("[^"]+")>\s*([0-9.]+%)\s*</dimen>}{<item name=$1 type="dimen" format="fraction">$2</item>}g;
    s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
    s{<attr\s+(name="android:[^"]+")\s+format="[^"]*"}{<attr $1}g;'
  # forward references to ids in layouts etc.: aapt2 accepts "@id/x" before
  # "@+id/x" is seen, aapt v1 does not -> let every reference create the id
  find "$1" -mindepth 2 -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

# Resource dirs, and the packages that need an R class, of the main AARs.
resargs=(-S "$BASEDIR/src/main/res"); libr=()
for a in "${main_aars[@]}"; do
  d="$EXP/$(basename "$a" .aar)"
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  hasres=; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && hasres=1
  [ -n "$hasres" ] && { sanitize "$d/res"; resargs+=(-S "$d/res"); }
  [ -z "$p" ] || [ "$p" = "$PKG" ] && continue
  if [ -f "$d/R.txt" ]; then [ -s "$d/R.txt" ] && libr+=("$p=$d/R.txt")
  elif [ -n "$hasres" ]; then libr+=("$p=*")          # old AAR without R.txt: full R
  fi
done

# Assets: AAR assets first, the app's last (app wins).
rm -rf "$T/merged-assets"; mkdir -p "$T/merged-assets"
for a in "${main_aars[@]}"; do d="$EXP/$(basename "$a" .aar)/assets"; [ -d "$d" ] && cp -r "$d/." "$T/merged-assets/"; done
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$T/merged-assets/"

# 1) compile all resources against the API-29 framework: resources.ap_, the app's R.java, R.txt
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package "$PKG"
  -M "$BASEDIR/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK" "${resargs[@]}" -A "$T/merged-assets"
  -J "$GEN" --output-text-symbols "$T"
  -F "$T/resources.ap_")
printf '%q ' "${cmd[@]}" > "$AAR/aapt-command.txt"
"${cmd[@]}" || { echo "[android-res] aapt failed; command in $AAR/aapt-command.txt" >&2; exit 1; }
# 2) one R per library package, holding that library's symbols with the final ids, and the
#    store's R (a feature package of its own in the original; built into the app here: every symbol)
java "$BASEDIR/build/GenR.java" "$T/R.txt" "$GEN" "${libr[@]}" "com.talnenia.marketplace=*"
# 3) R classes need nothing else: compile them now, so kapt/kotlinc/javac just see classes
find "$GEN" -name R.java > "$AAR/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$T/classes" @"$AAR/r-sources.txt" 2>"$AAR/javac-r.log" \
  || { cat "$AAR/javac-r.log" >&2; exit 1; }
echo "$sig" > "$STAMP"
echo "[android-res] R for $PKG + ${#libr[@]} library packages; $(( ${#resargs[@]} / 2 )) res dirs"
