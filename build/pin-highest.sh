#!/bin/bash
# pin-highest.sh [project-dir]
# Maven takes the nearest version of a dependency, Gradle (which the Android
# libraries are built and tested with) the highest. This rewrites the block
# between "pins:begin" and "pins:end" in the pom's dependencyManagement with,
# for every group:artifact that the graph asks for in more than one version,
# the highest version asked for; it repeats (running aar2jar.sh, since new
# versions bring new AARs) until the pins stop changing. Run it after changing
# dependencies and commit the pom; the enforcer rule requireUpperBoundDeps in
# the pom then checks it in every build. Direct dependencies are not pinned: it
# tells you to raise them when something needs a higher version.
set -euo pipefail
DIR=$(cd "${1:-.}" && pwd); POM=$DIR/pom.xml; HERE=$(cd "$(dirname "$0")" && pwd)
W=$DIR/target/aar2jar; mkdir -p "$W"
grep -q 'pins:begin' "$POM" && grep -q 'pins:end' "$POM" || { echo "no pins:begin/pins:end block in $POM" >&2; exit 2; }
for round in $(seq 1 15); do
  bash "$HERE/aar2jar.sh" "$DIR" > "$W/pin-aar2jar.log"
  mvn -B -q -Dmaven.repo.local="${MAVEN_REPO_LOCAL:-$HOME/.m2/repository}" -f "$POM" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -Dverbose -DoutputFile="$W/tree-verbose.txt" > "$W/pin-tree.log" 2>&1 || { cat "$W/pin-tree.log" >&2; exit 1; }
  # every requested version: the node's own, or the one it was "managed from"
  awk '
    NR == 1 { next }
    {
      line = $0; direct = (line ~ /^[+\\]- /)
      sub(/^[-+\\| ]*/, "", line); sub(/^\(/, "", line)
      split(line, w, " "); n = split(w[1], c, ":")
      ga = c[1] ":" c[2]; v = (n == 6) ? c[5] : c[4]
      if (match(line, /managed from [^;) ]+/)) v = substr(line, RSTART + 13, RLENGTH - 13)
      if (v ~ /^\[[^,]+\]$/) v = substr(v, 2, length(v) - 2)   # [x] means exactly x
      if (v ~ /[\[\(,]/) next                                   # other ranges: not a request for one version
      if (direct) print "D", ga, v; else print "R", ga, v
    }' "$W/tree-verbose.txt" | sort -u > "$W/requests.txt"
  : > "$W/pins.new"
  for ga in $(awk '{print $2}' "$W/requests.txt" | sort -u); do
    vs=$(awk -v ga="$ga" '$2 == ga {print $3}' "$W/requests.txt" | sort -u -V)
    [ "$(echo "$vs" | wc -l)" -gt 1 ] || continue
    max=$(echo "$vs" | tail -1)
    if grep -q "^D $ga " "$W/requests.txt"; then
      dv=$(awk -v ga="$ga" '$1 == "D" && $2 == ga {print $3}' "$W/requests.txt" | head -1)
      [ "$dv" = "$max" ] || echo "pin-highest: raise the direct dependency $ga from $dv to $max" >&2
      continue
    fi
    echo "$ga $max" >> "$W/pins.new"
  done
  # keep a pin that is already higher (monotonic)
  sed -n '/pins:begin/,/pins:end/p' "$POM" | tr -d ' \n' | grep -oE '<groupId>[^<]+</groupId><artifactId>[^<]+</artifactId><version>[^<]+</version>' \
    | sed -E 's#<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version>#\1:\2 \3#' > "$W/pins.old" || true
  sort -u "$W/pins.new" "$W/pins.old" | sort -k1,1 -k2,2V | awk '{v[$1] = $2} END {for (k in v) print k, v[k]}' | sort > "$W/pins.merged"
  if cmp -s "$W/pins.merged" <(sort "$W/pins.old"); then echo "pin-highest: $(wc -l < "$W/pins.merged") pins, stable after $round round(s)"; exit 0; fi
  {
    sed -n '1,/pins:begin/p' "$POM"
    while read -r ga v; do
      printf '      <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version></dependency>\n' "${ga%%:*}" "${ga#*:}" "$v"
    done < "$W/pins.merged"
    sed -n '/pins:end/,$p' "$POM"
  } > "$W/pom.new" && mv "$W/pom.new" "$POM"
done
echo "pin-highest: not stable after 15 rounds" >&2; exit 1
