#!/bin/bash
# Builds the example Subversion repository that sky.properties points at, in /tmp/szz-example
# (or the folder given): r1 (2020-01-15) adds Calc.java with add, twice and half; r2 (2020-07-01)
# fixes add and drops a stray line of half for bug EX-1.
set -e
dir=${1:-/tmp/szz-example}
rm -rf "$dir"
mkdir -p "$dir"
svnadmin create "$dir/repo"
svn checkout -q "file://$dir/repo" "$dir/wc"
mkdir -p "$dir/wc/trunk/src/example"
cat > "$dir/wc/trunk/src/example/Calc.java" <<'JAVA'
package example;

public class Calc {

    public int add(int a, int b) {
        return a - b;
    }

    public int twice(int a) {
        return a * 2;
    }

    public int half(int a) {
        System.out.println(a);
        return a / 2;
    }
}
JAVA
svn add -q "$dir/wc/trunk"
svn commit -q -m "Add the calculator" "$dir/wc"
sed -i -e 's/a - b/a + b/' -e '/println/d' "$dir/wc/trunk/src/example/Calc.java"
svn commit -q -m "EX-1: add returned the difference" "$dir/wc"
svnadmin setrevprop "$dir/repo" -r 1 svn:date <(printf 2020-01-15T10:00:00.000000Z)
svnadmin setrevprop "$dir/repo" -r 2 svn:date <(printf 2020-07-01T10:00:00.000000Z)
echo "Example repository: file://$dir/repo"
