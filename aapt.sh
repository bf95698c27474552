#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources, cwd = project dir) right after
# maven-dependency-plugin copied the .aar files to target/aar (compile scope) and target/test-aar (test scope).
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}  # apt: android-framework-res
T=$PWD/target
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "aapt.sh: needs Debian packages: apt-get install aapt android-framework-res" >&2; exit 1; }

extract() {  # extract ZIP DIR  (unzip is faster; the JDK's jar always exists)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$1"); fi
}

# 1. Explode every AAR next to itself and, as Maven never puts an .aar on a class path,
#    merge its classes.jar into the class directory javac / surefire do use.
explode() {  # explode AAR_DIR CLASSES_DIR
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}"
    extract "$a" "${a%.aar}"
    extract "${a%.aar}/classes.jar" "$2"
  done
}
explode "$T/aar" "$T/classes"
explode "$T/test-aar" "$T/test-classes"   # Robolectric's androidx.test:monitor & espresso-idling-resource

# 2. aapt: app res first (it wins), then each AAR's res as an auto-added overlay; assets go
#    into the .ap_ too. An R class is generated for every library package whose code uses
#    R (non-empty R.txt), with the same ids as the app's R.
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" -S src/main/res)
pkgs=()
for d in "$T"/aar/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then args+=(-S "${d}res"); fi
  if [ -s "${d}R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)"); fi
done
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
mkdir -p "$T/generated-sources/r"
aapt "${args[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
     -J "$T/generated-sources/r" -F "$T/resources.ap_"
