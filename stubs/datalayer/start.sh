#!/usr/bin/env bash
# Starts the stand-in of an enterprise's remote data layer (DataLayerServer.java, see its header)
# on 127.0.0.1:PORT, on the project's own compiled mappers. Usage: start.sh RUN_DIR [PORT]
set -uo pipefail
cd "$(dirname "$0")/../.."
RUN=$1; PORT=${2:-8092}; B=$RUN/datalayer
mkdir -p "$B"
if ! mvn -q -B -DbuildDir="$B/build" compile dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$B/cp.txt" > "$B/build.log" 2>&1; then
  echo "data-layer stand-in not started: the project does not compile (see $B/build.log)"; exit 0
fi
CP="$B/build/classes:$(cat "$B/cp.txt")"
rm -rf "$B/bin" && mkdir -p "$B/bin"
javac -nowarn -d "$B/bin" -cp "$CP" stubs/datalayer/DataLayerServer.java || exit 0
nohup java --add-opens java.base/java.lang=ALL-UNNAMED -cp "$B/bin:$CP" DataLayerServer "$PORT" "$B/build/classes" \
  > "$RUN/datalayer.log" 2>&1 &
for i in $(seq 1 60); do curl -s -o /dev/null "http://127.0.0.1:$PORT/ELSDatalayer/calls" && break; sleep 1; done
