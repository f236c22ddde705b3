#!/bin/sh
# One command from a clean checkout: Debian's aapt and API 29 framework resources, then Maven.
set -e
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null ||
  { apt-get update -q && apt-get install -y -q aapt android-framework-res unzip; }
exec mvn -B verify "$@"
