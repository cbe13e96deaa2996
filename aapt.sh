#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources): puts each AAR's classes in target/classes, links the
# AARs' and the app's resources with Debian's aapt2 into target/resources.ap_ and compiles the R
# classes of every package (the library's com.vpn.vpnlib gets the app's ids).
# Environment: FRAMEWORK (framework-res.apk to link against), CP (the compile class path).
set -e
t=target
rm -rf $t/aar $t/flat $t/r
mkdir -p $t/classes $t/flat $t/r
packages=com.vpn.vpnlib
for a in $t/aars/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aar/$name
  mkdir -p $d
  unzip -qo "$a" -d $d
  [ -f $d/classes.jar ] && unzip -qqo $d/classes.jar -d $t/classes
  if [ -d $d/res ]; then
    aapt2 compile --dir $d/res -o $t/flat/$name.zip
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml -A src/main/assets --auto-add-overlay --warn-manifest-validation \
  --extra-packages $packages --java $t/r -o $t/resources.ap_ $t/flat/*.zip
javac -nowarn -d $t/classes -cp "$CP" $(find $t/r -name R.java)
