#!/usr/bin/env bash
# Starts the app, MainActivity under Robolectric, against the stub parse server of stubs/, parses
# the stub's sample video page and saves a picture of the screen as target/screenshot.png.
set -euo pipefail
cd "$(dirname "$0")/.."
port=8765
python3 stubs/server.py --port "$port" &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q test -Dtest=MainActivityTest -Dsurefire.failIfNoSpecifiedTests=false \
    -Dspjx.api.base="http://127.0.0.1:$port/" -Dspjx.link="http://127.0.0.1:$port/video.html"
echo "screenshot: target/screenshot.png"
