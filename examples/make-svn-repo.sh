#!/bin/bash
# Builds the example of szz.Cmd, CmdFaultReporter, Snapshot, LogEntryPreviousRevFinder and
# SVNConnection in /tmp/szz-svn-example (or the folder given): the Subversion repository repos and
# the JIRA export sky/jira.xml (PAC-12 closed, HALO-7 resolved). r2 adds pac.Game and a builder that
# r3 renames to DeliveryDetailsBuilder.java, r4 fixes Game.score for PAC-12, r5 changes the builder;
# empty revisions up to r1327, then r1328-r1335 change eclemma/trunk.
set -e
dir=${1:-/tmp/szz-svn-example}
repo=$dir/repos
wc=$dir/wc
rm -rf "$dir"
mkdir -p "$dir/sky"
svnadmin create "$repo"
svn checkout -q "file://$repo" "$wc"
# ci MESSAGE DAY: commits the working copy and dates the new revision
ci() {
    svn add -q --force "$wc"
    svn commit -q -m "$1" "$wc"
    svnadmin setrevprop "$repo" -r "$(svnlook youngest "$repo")" svn:date <(printf "$2T10:00:00.000000Z")
}
# pad N DAY: empty revisions dated DAY up to revision N
pad() {
    { printf 'SVN-fs-dump-format-version: 2\n\n'
      for ((r = $(svnlook youngest "$repo") + 1; r <= $1; r++)); do
          printf 'Revision-number: %d\nProp-content-length: 56\nContent-length: 56\n\nK 8\nsvn:date\nV 27\n%sT10:00:00.000000Z\nPROPS-END\n\n' $r $2
      done; } | svnadmin load -q --no-flush-to-disk "$repo"
    svn update -q "$wc"
}
net=$wc/trunk/netstream
mkdir -p "$net"/{pacman,penfold,hector,knitware}/ "$wc/eclemma/trunk"
for p in pacman penfold hector knitware; do mkdir "$net/$p/$p-core"; done
ci "Lay out the projects" 2012-06-01
game=$net/pacman/pacman-core/src/main/java/pac/Game.java
model=$net/halo-lhc/halo/halo-core/halo-core-core/src/test-support/com/easynet/halo/model
mkdir -p "$(dirname "$game")" "$model"
cat > "$game" <<'JAVA'
package pac;

public class Game {

    private int points;

    public int score(int hits) {
        points = points + hits - 1;
        return points;
    }

    public void reset() {
        points = 0;
    }
}
JAVA
printf 'package com.easynet.halo.model;\n\npublic class DeliveryDetailsBuilder {\n\n    public String build() {\n        return "delivery";\n    }\n}\n' > "$model/DeliveryBuilder.java"
ci "Add the game and the delivery builder" 2012-09-03
svn mv -q "$model/DeliveryBuilder.java" "$model/DeliveryDetailsBuilder.java"
ci "Rename the delivery builder" 2012-11-05
sed -i 's/ - 1;/;/' "$game"
ci "PAC-12: score counted one point too few" 2013-02-20
sed -i 's/"delivery"/"delivery details"/' "$model/DeliveryDetailsBuilder.java"
ci "HALO-7: name the delivery details" 2013-03-04
pad 1327 2013-04-01
for i in 1 2 3 4 5 6 7 8; do
    echo "change $i" >> "$wc/eclemma/trunk/notes.txt"
    ci "eclemma change $i" 2013-05-0$i
done
rm -rf "$wc"
cat > "$dir/sky/jira.xml" <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<rss version="0.92">
  <channel>
    <title>Example</title>
    <item>
      <title>[PAC-12] score counts one point too few</title>
      <key id="10012">PAC-12</key>
      <summary>score counts one point too few</summary>
      <status id="6">Closed</status>
      <resolution id="1">Fixed</resolution>
      <reporter username="bob">Bob</reporter>
      <created>Mon, 11 Feb 2013 10:00:00 +0000</created>
      <updated>Wed, 20 Feb 2013 10:00:00 +0000</updated>
    </item>
    <item>
      <title>[HALO-7] halo delivery details are unnamed</title>
      <key id="10007">HALO-7</key>
      <summary>halo delivery details are unnamed</summary>
      <status id="5">Resolved</status>
      <resolution id="1">Fixed</resolution>
      <reporter username="ann">Ann</reporter>
      <created>Tue, 12 Feb 2013 10:00:00 +0000</created>
      <updated>Mon, 4 Mar 2013 10:00:00 +0000</updated>
    </item>
  </channel>
</rss>
XML
echo "Example repository: file://$repo, JIRA export: $dir/sky"
