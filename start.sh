#!/usr/bin/env bash
# The start command: starts the app under Robolectric (its host here) as Android's launcher does,
# prints what the screen shows, and ends. See README.md.
#   ./start.sh [--activity CLASS] [--extra KEY=VALUE]... [--data URI] [--call 'method(arg, ...)']...
# VALUE is a string, or i:N, l:N, b:true|false for an int, long or boolean extra.
set -euo pipefail
cd "$(dirname "$0")"
props=(); extras=""; n=0
while [ $# -gt 0 ]; do
  case "$1" in
    --activity) props+=("-Dstart.activity=$2"); shift 2 ;;
    --extra) extras="$extras${extras:+;}$2"; shift 2 ;;
    --data) props+=("-Dstart.data=$2"); shift 2 ;;
    --call) n=$((n + 1)); props+=("-Dstart.call.$n=$2"); shift 2 ;;
    *) echo "unknown argument: $1" >&2; exit 2 ;;
  esac
done
exec mvn -q -B test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.extras="$extras" "${props[@]}"
