#!/usr/bin/env bash
# Compiles the whole src/main/java and stubs/ with the build's
# class path and prints javac's errors; "whole-compile.sh PATH-PREFIX" keeps those of the files under it.
# Each run works in its own temporary folder, so several can run at once.
set -uo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
(
	flock 9
	if [ ! -s target/classpath.txt ] || [ pom.xml -nt target/classpath.txt ]; then
		mvn -q -B -Dstyle.color=never -Daar.link=no generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2 || exit 1
	fi
) 9> target/.whole.lock || exit 1
tmp=$(mktemp -d /tmp/whole.XXXXXX)
packages=$(sed -n 's:.*<aapt.packages>\(.*\)</aapt.packages>.*:\1:p' pom.xml)
if bash tools/aar-res.sh "$PWD/target" "$packages" "$tmp/r" > "$tmp/aapt.txt" 2>&1; then
	(flock 9; rm -rf target/whole-r-last; cp -r "$tmp/r" target/whole-r-last) 9> target/.whole.lock
else
	echo "aapt failed: the resources do not link (R of the last good link is used):"; grep error "$tmp/aapt.txt" | head -20
	rm -rf "$tmp/r"; cp -r target/whole-r-last "$tmp/r" 2>/dev/null
fi
{ find src/main/java stubs -name '*.java' 2>/dev/null | grep -v '\.[0-9]*\.java$'; find "$tmp/r" -name '*.java'; } > "$tmp/sources.txt"
javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -d "$tmp/classes" \
	-cp "target/classes:$(cat target/classpath.txt)" @"$tmp/sources.txt" > "$tmp/errors.txt" 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error' "$tmp/errors.txt" | grep -E "^${1:-}" | sort -u > "$tmp/list.txt"
head -"${MAX:-400}" "$tmp/list.txt"
echo "$(wc -l < "$tmp/list.txt") errors under '${1:-}' ($(grep -c ': error' "$tmp/errors.txt") in the whole tree); full javac text: $tmp/errors.txt"
