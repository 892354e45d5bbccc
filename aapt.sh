#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, makes R and
# the resource package with Debian's aapt, writes Robolectric's test config, and makes the hosts
# file and certificate that point the app's backend host names at the replacement in stubs/backend.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res) pkgs=()
for file in $t/aar/*.aar; do
  aar=${file%.aar}/
  [[ -d $aar ]] || unzip -qo "$file" -d "$aar"
  out=$t/classes
  [[ $aar == */monitor-* || $aar == */espresso-* ]] && out=$t/test-classes  # test-only AARs
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [[ -f $jar ]] && unzip -qqo "$jar" -d $out
  done
  if [[ -d ${aar}res ]] && [[ -n $(ls -A "${aar}res") ]]; then
    res+=(-S "${aar}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zaltador.customer
EOF
# The backend's host names, as the app's URLs give them.
hosts=$(grep -rhoE 'https?://[^/"]+' src/main/java | sed 's#.*://##' | sort -u)
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > $t/hosts
if [[ ! -f $t/stubs.jks ]]; then
  keytool -genkeypair -keystore $t/stubs.jks -storepass changeit -keypass changeit -alias stubs \
    -keyalg RSA -validity 3650 -dname CN=stubs \
    -ext "SAN=$(for h in $hosts; do printf 'dns:%s,' "$h"; done | sed 's/,$//')" 2>/dev/null
fi
