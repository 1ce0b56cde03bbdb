#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path,
# patches their res for Debian's aapt v1 and links src/main/res with them into R and a resource apk.
# "aar-res.sh TARGET PACKAGES" does all; "aar-res.sh TARGET PACKAGES RDIR" only links R into RDIR.
set -euo pipefail
target=$1 packages=$2 rdir=${3:-}
base=$(dirname "$target")
if [ -z "$rdir" ]; then
	mkdir -p "$target/classes" "$target/test-classes"
	for kind in main test; do
		[ "$kind" = main ] && out=$target/classes || out=$target/test-classes
		for aar in "$target/aar/$kind"/*.aar; do
			[ -e "$aar" ] || continue
			dir=${aar%.aar}
			rm -rf "$dir" && mkdir -p "$dir"
			unzip -q -o "$aar" -d "$dir"
			[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
			[ "$kind" = main ] && [ -d "$dir/res" ] || continue
			find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
				-e 's/\(<attr [^>]*name="android:[^"]*"[^>]*\) format="[^"]*"/\1/g' -e 's/\(<attr [^>]*\)format="[^"]*" \([^>]*name="android:\)/\1\2/g' {} +
			find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
		done
	done
	[ "${AAR_LINK:-yes}" = yes ] || exit 0
fi
res=()
for dir in "$target/aar/main"/*/res; do [ -d "$dir" ] && res+=(-S "$dir"); done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
out=(-J "${rdir:-$target/generated-sources/r}")
[ -z "$rdir" ] && out+=(-F "$target/resources.ap_")
mkdir -p "${rdir:-$target/generated-sources/r}"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
	-M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk "${out[@]}"
# aapt v1 refuses asset names outside ASCII (the CAD view's fonts): they join the apk after linking.
if [ -z "$rdir" ] && [ -d "$base/src/main/assets-unicode/assets" ]; then
	jar -u -M -f "$target/resources.ap_" -C "$base/src/main/assets-unicode" assets
fi
if [ -z "$rdir" ]; then
	mkdir -p "$target/test-classes/com/android/tools"
	echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
fi
