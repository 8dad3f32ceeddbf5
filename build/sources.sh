#!/usr/bin/env bash
# Mirrors the parts listed in build/parts.txt from src/main/java into target/src as symlinks.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); src=$base/src/main/java; out=$base/target/src
rm -rf "$out"; mkdir -p "$out"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/build/parts.txt" | while read -r p; do
  [ -n "$p" ] || continue
  case "$p" in
    -*) rm -rf "${out:?}/${p#-}" ;;
    *) mkdir -p "$(dirname "$out/$p")"; cp -rs "$src/$p" "$(dirname "$out/$p")/" ;;
  esac
done
