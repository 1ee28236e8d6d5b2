#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes on the classpath (target/classes), makes R and the resource
# package with Debian's aapt, R for each library package from its R.txt, and the stand-in
# servers' certificate (target/stub.p12).
set -euo pipefail
cd "$(dirname "$0")"
T=target; R=$T/generated-sources/r; res=()
mkdir -p $T/classes $R $T/lib-r
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # Debian's aapt (v1) does not take some AAPT2-only syntax.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr( name="android:[^"]*") format="[^"]*"#<attr\1#g' -e 's#<attr format="[^"]*"( name="android:)#<attr\1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qun "$j" -d $T/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/app.ap_ --output-text-symbols $T
# R of each library package: its own symbols from R.txt, with the ids the app's R.txt gives them.
for txt in $T/aar/*/R.txt; do
  pkg=$(grep -o 'package="[^"]*"' "${txt%R.txt}AndroidManifest.xml" | cut -d'"' -f2)
  [ -s "$txt" ] && [ "$pkg" != com.taltarix.camera ] || continue
  f=$T/lib-r/${pkg//.//}/R.java; mkdir -p "$(dirname "$f")"
  awk 'NR==FNR { v[$2" "$3] = $0; next } ($2" "$3) in v { print v[$2" "$3] }' $T/R.txt "$txt" | sort -s -k2,2 |
    awk -v p="$pkg" 'BEGIN { print "package " p "; public final class R {" }
      { if ($2 != t) { if (t) print "}"; t = $2; print "public static final class " t " {" }
        n = $3; $1 = $2 = $3 = ""; sub(/^ +/, ""); print "public static " ($0 ~ /^\{/ ? "int[] " : "int ") n " = " $0 ";" }
      END { if (t) print "}"; print "}" }' > "$f"
done
javac -nowarn -d $T/classes $(find $T/lib-r -name R.java)
[ -f $T/stub.p12 ] || keytool -genkeypair -keystore $T/stub.p12 -storetype PKCS12 -storepass stubpass -alias stub \
  -keyalg RSA -validity 3650 -dname CN=aip.baidubce.com -ext SAN=dns:aip.baidubce.com,dns:ad.adserver.example >/dev/null 2>&1
