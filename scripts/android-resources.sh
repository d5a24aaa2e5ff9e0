#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar-deps, puts their classes on the class path
# (target/classes; test-scope ones in target/test-aar-classes), compiles the app's and the
# libraries' resources with Debian's aapt into R.java and target/resources.ap_ (which Robolectric
# loads), and writes each library package's R from its R.txt with the values aapt gave.
set -euo pipefail
app_package=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-aar-classes
res=()
for f in $t/aar-deps/*/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    out=$t/classes
    [[ $f == */test/* ]] && out=$t/test-aar-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
done

# Forms that aapt v1 rejects in some libraries.
find $t/aar/*/res -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
find $t/aar/*/res -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +

aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J $t/generated-sources/r --output-text-symbols $t -F $t/resources.ap_

for d in $t/aar/*/; do
    [ -f "$d/R.txt" ] || continue
    package=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    [ "$package" = "$app_package" ] && continue
    dir=$t/generated-sources/r/${package//.//}
    mkdir -p "$dir"
    awk -v package="$package" '
        NR == FNR { value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value); values[$2 " " $3] = value; next }
        ($2 " " $3) in values {
            if (!($2 in body)) order[++n] = $2
            body[$2] = body[$2] "        public static final " $1 " " $3 " = " values[$2 " " $3] ";\n"
        }
        END {
            print "package " package ";\n\npublic final class R {"
            for (i = 1; i <= n; i++) print "    public static final class " order[i] " {\n" body[order[i]] "    }"
            print "}"
        }' $t/R.txt "$d/R.txt" > "$dir/R.java"
done
