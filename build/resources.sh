#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, mends what Debian's aapt v1 rejects in their res/, compiles src/main/res with them
# into target/resources.ap_ (the resource APK Robolectric loads), makes R for the app and for every
# library package, puts the AARs' classes on the class path (target/classes, target/test-classes for
# test-only AARs) and writes what the tests need: Robolectric's test_config.properties, a hosts
# file and the stand-in server's TLS key and trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
PKG=org.cydazo.barcodescannerforemployees
TEST_ONLY="androidx.test.monitor androidx.test.espresso.espresso-idling-resource"

rm -rf "$T/aar" "$T/gen"
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"

libs=()
for a in "$T"/aars/*.aar; do
    name=$(basename "$a" .aar)
    d="$T/aar/$name"
    unzip -q -o "$a" -d "$d"
    out="$T/classes"
    [[ " $TEST_ONLY " == *" $name "* ]] && out="$T/test-classes"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" 
    done
    [ -d "$d/res" ] || continue
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    libs+=("$name")
done

# Dependents before their dependencies: aapt takes the first definition of a resource.
order() {
    case "$1" in
        *material*) echo 0 ;; *zxing*) echo 1 ;; *appcompat.appcompat) echo 2 ;;
        *appcompat-resources) echo 3 ;; *constraintlayout*) echo 4 ;; *androidx.core.core) echo 9 ;;
        *) echo 5 ;;
    esac
}
res=(-S src/main/res)
for name in $(for l in "${libs[@]}"; do echo "$(order "$l") $l"; done | sort | cut -d' ' -f2); do
    res+=(-S "$T/aar/$name/res")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
    -J "$T/gen" --output-text-symbols "$T/gen" -F "$T/resources.ap_"

# An R for each library package, holding the symbols of its R.txt with the app's values.
for name in "${libs[@]}"; do
    d="$T/aar/$name"
    [ -f "$d/R.txt" ] || continue
    lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$lib" ] && [ "$lib" != "$PKG" ] || continue
    dir="$T/gen/${lib//.//}"
    [ -f "$dir/R.java" ] && continue
    mkdir -p "$dir"
    awk -v pkg="$lib" '
        FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
        { k = $2 " " $3; if (!(k in val)) next
          if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
          body[$2] = body[$2] "    public static " $1 " " $3 " = " val[k] ";\n" }
        END { print "package " pkg ";\npublic final class R {"
              for (i = 1; i <= n; i++) print "  public static final class " types[i] " {\n" body[types[i]] "  }"
              print "}" }' "$T/gen/R.txt" "$d/R.txt" > "$dir/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOF

# Every name the runs use; jdk.net.hosts.file makes every other name fail to resolve.
printf '127.0.0.1 localhost ean-online.ru\n' > "$T/hosts"
if [ ! -f "$T/server.p12" ]; then
    keytool -genkeypair -keystore "$T/server.p12" -storetype PKCS12 -storepass changeit \
        -alias server -keyalg EC -dname CN=localhost -validity 3650 \
        -ext SAN=dns:localhost,ip:127.0.0.1,dns:ean-online.ru >/dev/null 2>&1
    keytool -exportcert -keystore "$T/server.p12" -storepass changeit -alias server -file "$T/server.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -keystore "$T/truststore.p12" -storetype PKCS12 -storepass changeit \
        -alias server -file "$T/server.crt" >/dev/null 2>&1
fi
