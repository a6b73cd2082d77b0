#!/bin/bash
# aar2jar.sh [project-dir]
# Makes every AAR in a Maven project's dependency graph (direct and transitive,
# any scope) usable as a plain jar, so that Maven puts its classes on the
# compile and test class path:
#   * for each AAR g:a:v it puts the AAR's classes.jar into the local repository
#     as g:a:v:jar (recorded as locally installed, like install:install-file);
#   * it deletes <type>aar</type> from the POMs in the graph, so that AARs named
#     with a type and AARs named without one (as material's POMs do) both
#     resolve to that jar, with one version per group:artifact.
# The AAR files stay beside the jars: build/aapt.sh takes their res/ from there.
# Declare the AARs in the project pom.xml without a type (as plain jars).
# It repeats until the graph has no AAR left unconverted, then checks that
# `mvn dependency:resolve` passes. A version the registry does not serve (the
# registry here is partial) is replaced by the next higher served one, written
# into the pom's pins block (see pin-highest.sh); commit that change.
# Idempotent; a second run on a ready repository is quick.
set -euo pipefail
DIR=$(cd "${1:-.}" && pwd)
REPO=${MAVEN_REPO_LOCAL:-$HOME/.m2/repository}
WORK=$DIR/target/aar2jar; mkdir -p "$WORK"
MVN="mvn -B -q -Dmaven.repo.local=$REPO -f $DIR/pom.xml"
DEP=org.apache.maven.plugins:maven-dependency-plugin:3.8.1   # its tree only collects (2.8 resolves)

jarify() { # g a v : put classes.jar of g:a:v's AAR into the local repo as its jar
  local g=$1 a=$2 v=$3 d aar jar
  d=$REPO/${g//.//}/$a/$v; aar=$d/$a-$v.aar; jar=$d/$a-$v.jar
  [ -f "$jar" ] && return 0
  if [ ! -f "$aar" ]; then
    mvn -B -q -U -Dmaven.repo.local="$REPO" $DEP:get \
      -Dartifact="$g:$a:$v:aar" -Dtransitive=false >/dev/null 2>&1 || return 1
  fi
  rm -rf "$WORK/x"; mkdir -p "$WORK/x"
  if unzip -q -o "$aar" classes.jar -d "$WORK/x" 2>/dev/null && [ -s "$WORK/x/classes.jar" ]; then
    cp "$WORK/x/classes.jar" "$jar.tmp"
  else  # resource-only AAR: an empty jar
    (cd "$WORK/x" && mkdir -p META-INF && echo "Manifest-Version: 1.0" > META-INF/MANIFEST.MF && jar cfm "$jar.tmp" META-INF/MANIFEST.MF)
  fi
  # AARs may carry extra jars in libs/: merge them in
  if unzip -Z1 "$aar" 2>/dev/null | grep -q '^libs/.*\.jar$'; then
    (cd "$WORK/x" && unzip -q -o "$aar" 'libs/*.jar' && mkdir -p merged && cd merged && unzip -q -o "$jar.tmp" \
      && for l in ../libs/*.jar; do unzip -q -o "$l" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done && rm -f "$jar.tmp" && jar cf "$jar.tmp" .)
  fi
  mv "$jar.tmp" "$jar"
  echo "$a-$v.jar>=" >> "$d/_remote.repositories"   # same record install:install-file writes
  echo "aar2jar: $g:$a:$v"
}

served() { # g a v : 0 if the registry serves g:a:v as a jar, or as an AAR (then jarified)
  local g=$1 a=$2 v=$3
  [ -f "$REPO/${g//.//}/$a/$v/$a-$v.jar" ] && return 0
  mvn -B -q -U -Dmaven.repo.local="$REPO" $DEP:get -Dartifact="$g:$a:$v:jar" -Dtransitive=false >/dev/null 2>&1 && return 0
  jarify "$g" "$a" "$v"
}

bump() { # g a v : g:a:v is not served; pin the next higher version that is (pins block of the pom)
  local g=$1 a=$2 v=$3 meta nv
  grep -q 'pins:end' "$DIR/pom.xml" || return 1
  meta=$REPO/${g//.//}/$a/maven-metadata-central.xml
  [ -f "$meta" ] || mvn -B -q -Dmaven.repo.local="$REPO" $DEP:get -Dartifact="$g:$a:RELEASE:pom" -Dtransitive=false >/dev/null 2>&1 || true
  [ -f "$meta" ] || return 1
  for nv in $(sed -n 's#.*<version>\(.*\)</version>.*#\1#p' "$meta" | grep -viE 'alpha|beta|rc|snapshot' | sort -V); do
    [ "$nv" != "$v" ] && [ "$(printf '%s\n%s\n' "$v" "$nv" | sort -V | head -1)" = "$v" ] || continue
    served "$g" "$a" "$nv" || continue
    sed -i "/pins:begin/,/pins:end/{\#<groupId>$g</groupId><artifactId>$a</artifactId>#d}" "$DIR/pom.xml"
    sed -i "s#^\([[:space:]]*\)<!-- pins:end -->#\1<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$nv</version></dependency>\n\1<!-- pins:end -->#" "$DIR/pom.xml"
    echo "aar2jar: $g:$a:$v is not served: pinned $nv (next served version) in the pins block of $DIR/pom.xml"
    return 0
  done
  return 1
}

untype_pom() { # pom file: drop <type>aar</type>, soften exact ranges [x] / [x,x] to x; 0 if changed
  local pom=$1
  [ -f "$pom" ] && grep -qE '<type>aar</type>|<version>\[[^],]+(,[^]]+)?\]</version>' "$pom" || return 1
  local before; before=$(cksum < "$pom")
  sed -i -E -e 's#<type>aar</type>##' \
    -e 's#<version>\[([^],]+)\]</version>#<version>\1</version>#g' \
    -e 's#<version>\[([^],]+),\1\]</version>#<version>\1</version>#g' "$pom"
  [ "$(cksum < "$pom")" != "$before" ]
}

if grep -q '<type>aar</type>' "$DIR/pom.xml"; then
  echo "aar2jar: declare AARs in $DIR/pom.xml without <type>aar</type>" >&2; exit 2
fi

for round in $(seq 1 25); do
  changed=0
  if ! $MVN $DEP:tree -DoutputFile="$WORK/tree.txt" -DoutputType=text > "$WORK/tree.log" 2>&1; then
    # AndroidX POMs pin same-group libraries with exact ranges ([2.6.1,2.6.1]) that clash
    # (Gradle reads its module metadata instead): soften them in the POMs on the paths named
    # (also an exact range to a version the registry lacks: "No versions available ... [1.5.4]")
    nodes=$(grep -oE 'Could not resolve version conflict among .*|Failed to collect dependencies at .*No versions available.*' "$WORK/tree.log" \
      | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:[a-z]+:[0-9][A-Za-z0-9_.+-]*' | sort -u) || true
    [ -n "$nodes" ] || { cat "$WORK/tree.log" >&2; exit 1; }
    for n in $nodes; do IFS=: read -r g a t v <<< "$n"; untype_pom "$REPO/${g//.//}/$a/$v/$a-$v.pom" && changed=1; done
    [ $changed = 1 ] || { cat "$WORK/tree.log" >&2; exit 1; }
    continue
  fi
  # lines look like "+- g:a:type[:classifier]:version:scope"; skip the first (the project)
  while IFS=: read -r g a t f4 f5 f6; do
    if [ -n "$f6" ]; then v=$f5; else v=$f4; fi
    pom=$REPO/${g//.//}/$a/$v/$a-$v.pom
    if [ "$t" = aar ] || grep -q '<packaging>aar</packaging>' "$pom" 2>/dev/null; then
      [ -f "$REPO/${g//.//}/$a/$v/$a-$v.jar" ] || { jarify "$g" "$a" "$v" && changed=1; }
    fi
    untype_pom "$pom" && changed=1
  done < <(tail -n +2 "$WORK/tree.txt" | sed 's/^[-+\\| ]*//' | sed 's/ .*//' | sort -u)
  if [ $changed = 0 ]; then
    # last check: everything must resolve; an AAR whose POM does not say aar
    # shows up as a missing jar: convert it and go round again.
    if $MVN $DEP:resolve > "$WORK/resolve.log" 2>&1; then
      echo "aar2jar: graph ready after $round round(s)"; exit 0
    fi
    self=$(head -1 "$WORK/tree.txt" | cut -d: -f1,2)
    missing=$(grep -E 'could not be resolved|Could not find artifact|was not found in' "$WORK/resolve.log" \
      | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.+-]+' | grep -v "^$self:" | sort -u) || true
    [ -n "$missing" ] || { cat "$WORK/resolve.log" >&2; exit 1; }
    for m in $missing; do
      IFS=: read -r g a t v <<< "$m"
      jarify "$g" "$a" "$v" || bump "$g" "$a" "$v" \
        || { echo "aar2jar: $m is neither jar nor aar in the registry, nor any later version: pin one by hand" >&2; exit 1; }
    done
  fi
done
echo "aar2jar: no fixed point after 25 rounds" >&2; exit 1
