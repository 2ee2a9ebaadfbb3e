#!/usr/bin/env bash
# Android resource/AAR step for a plain Maven build. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied the AARs to target/aars/main (compile+runtime scope) and
# target/aars/test (all scopes).
#  1. unpacks every AAR:
#       main AARs: classes.jar (+ libs/*.jar) -> target/classes        (compile + test classpath)
#       test-only AARs (androidx.test:monitor from Robolectric) -> target/test-classes
#  2. makes the AARs' res/ acceptable to Debian's aapt v1 + API 29 framework-res.apk (fix_res)
#  3. aapt package: R.java for the app and for every library package (--extra-packages) into
#     target/generated-sources/r, binary resources into target/resources.apk
#  4. writes com/android/tools/test_config.properties (Robolectric binary-resources mode)
# Needs: aapt, android-framework-res, unzip, perl (no Perl modules used).
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
GEN="$T/generated-sources/r"
APK="$T/resources.apk"
EXPLODED="$T/aars-exploded"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(manifest_package "$MANIFEST")

rm -rf "$EXPLODED" "$GEN" "$APK"
mkdir -p "$EXPLODED" "$GEN" "$T/classes" "$T/test-classes"

unpack_classes() { # <exploded aar dir> <destination classes dir>
    local jar
    for jar in "$1/classes.jar" "$1"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$2"          # (unzip -x exits 11 when a pattern is absent, so delete after)
    done
    rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
}

# Attribute names that the framework-res.apk we compile against defines (Debian's is API 29).
FW_ATTRS="$EXPLODED/framework-attrs.txt"
"$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
    | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$FW_ATTRS"

# Rewrites an AAR's res/ (our exploded copy) so that aapt v1 accepts it:
#  - AAPT2 shorthand <id name="x"/>  ->  <item type="id" name="x"/>
#  - <attr name="android:X"/> in a declare-styleable, X unknown to framework-res (androidx.core's
#    android:lStar, API 31) -> a local attr android_X: the R field keeps its name
#    (R.styleable.ColorStateListItem_android_lStar), so the AAR's bytecode still links
#  - style items / XML attributes using such android:X are dropped
fix_res() { # <res dir>
    find "$1" -name '*.xml' -print0 | FW_ATTRS="$FW_ATTRS" xargs -0 -r perl -0777 -i -pe '
        BEGIN {
            local $/ = "\n";           # -0777 (whole-file mode) is already in force here
            open(my $fh, "<", $ENV{FW_ATTRS}) or die "$ENV{FW_ATTRS}: $!";
            while (<$fh>) { chomp; $fw{$_} = 1 }
            die "no attrs read from $ENV{FW_ATTRS}\n" if keys(%fw) < 1000;
            close $fh;
            $any = "reference|string|color|dimension|boolean|integer|float|fraction";
        }
        sub shim { my ($n) = @_; print STDERR "  shim android:$n -> android_$n in $ARGV\n"; qq(<attr name="android_$n" format="$any"/>) }
        if ($ARGV =~ m{/values[^/]*/[^/]+\.xml$}) {
            s{<id\s+([^>]*?)\s*/>}{<item type="id" $1/>}g;
            s{<id\s+([^>]*?)\s*>\s*</id>}{<item type="id" $1/>}g;
            s{<attr\s+name="android:(\w+)"\s*/>}{ $fw{$1} ? $& : shim($1) }ge;
            s{<item\s+name="android:(\w+)"[^>]*>[^<]*</item>}{ $fw{$1} ? $& : "" }ge;
        } else {
            s{\s+android:(\w+)="[^"]*"}{ $fw{$1} ? $& : "" }ge;
        }'
}

RES_ARGS=()
PKGS=()
shopt -s nullglob
for aar in "$T"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$EXPLODED/$name"
    unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$T/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        fix_res "$dir/res"
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
done
for aar in "$T"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    [ -f "$T/aars/main/$name.aar" ] && continue       # already on the main classpath
    dir="$EXPLODED/test-$name"
    unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$T/test-classes"
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# App res first: with several -S the leftmost wins and the rest are overlays
# (--auto-add-overlay lets them add resources the app does not define).
"$AAPT" package -f -m \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    -S "$APP_RES" "${RES_ARGS[@]}" \
    --auto-add-overlay \
    --extra-packages "$EXTRA" \
    -J "$GEN" \
    -F "$APK"

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "android-resources: $(( ${#RES_ARGS[@]} / 2 )) AAR res dirs; R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library packages; $APK ($(stat -c %s "$APK") bytes)"
