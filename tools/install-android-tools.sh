#!/usr/bin/env bash
# Installs Debian's aapt, the API-29 framework-res.apk and unzip when missing (amd64 and arm64).
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
fi
