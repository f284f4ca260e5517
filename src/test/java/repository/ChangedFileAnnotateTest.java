/*
 * Tests several pieces of the repository package. ChangedFile revisions are built from source
 * strings, where each one parses against the revision before it. annotate then credits every line
 * and every method marker to the commit that introduced it. Other tests show that sorted sets keep
 * InsertionPoints whose hash codes collide and drop duplicate FoundBugs. A Commit takes its id
 * from its revision string, and createChangedFile keeps the log message of its own entry. The last
 * test calls ChangedFile.clear first, because createChangedFile works on static state.
 */
package repository;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

import szz.nick.LogFileEntry;

public class ChangedFileAnnotateTest {

    /**
     * NEW inserts getB above an unchanged getA, so the lines of getA move down while their text
     * stays the same.
     */
    private static final String OLD = "package p;\n\npublic class A {\n"
            + "    @Deprecated\n    public String getA(int n, String... s) {\n        int i = 0;\n        return \"A\";\n    }\n}\n";
    private static final String NEW = "package p;\n\npublic class A {\n"
            + "    public String getB() {\n        return \"B\";\n    }\n\n"
            + "    @Deprecated\n    public String getA(int n, String... s) {\n        int i = 0;\n        return \"A\";\n    }\n}\n";

    /**
     * The commit date is the id in seconds. Passing the previous revision as last links the two,
     * so the older revision must be parsed first.
     */
    private static ChangedFile revision(long id, String contents, ChangedFile last) {
        Commit commit = new Commit();
        commit.setId(id);
        commit.setRealDate(new Date(id * 1000));
        ChangedFile cf = new ChangedFile();
        cf.setPath("/trunk/p/A.java");
        cf.setCommit(commit);
        cf.parseSource(contents, last);
        return cf;
    }

    @Test
    public void annotateOfTwoRevisionsNamesTheMethodsOnTheirMarkerLines() {
        ChangedFile old = revision(1, OLD, null);
        ChangedFile cf = revision(2, NEW, old);
        Map<String, Long> markers = new TreeMap<String, Long>();
        Annotation inB = null;
        // Collects each method marker with its commit, and the annotation of the line inside getB.
        for (Annotation a : cf.annotate()) {
            if (a.getText().startsWith("//<method")) {
                markers.put(a.getText(), a.getCommitId());
            }
            if (a.getText().contains("return \"B\"")) {
                inB = a;
            }
        }
        // getA's marker keeps commit 1 even though it moved, while getB's is credited to commit 2;
        // the TreeMap fixes the key order of the string.
        assertEquals("{//<method name='getA(I[LString;)'>=1, //<method name='getB()'>=2}", markers.toString());
        assertEquals("getB()", inB.getMethodName());
        // The unique name joins package and class with a dot and the method with a colon, whereas
        // allMethods separates all three parts with colons.
        assertEquals("p.A:getB()", inB.getFoundBug().getUniqueMethodName());
        assertEquals("[p:A:getA(I[LString;), p:A:getB()]", cf.allMethods().toString());

        // the first revision's methods are ChangedMethods keyed by their declaration
        Method getA = old.getMethods().get("String getA(int,String[])");
        assertEquals("@Deprecated public String getA(int,String[])", getA.getKindHash());
        assertEquals("        int i = 0;\n        return \"A\";", getA.getCode());
    }

    @Test
    public void sortedSetsKeepUnequalPointsAndOneBugPerMethod() {
        // the two points' hash codes collide
        TreeSet<InsertionPoint> points = new TreeSet<InsertionPoint>();
        // Both points are kept, so the ordering does not treat a hash-code match as equality.
        points.add(new InsertionPoint(null, 0, -1, 47, null, null, null));
        points.add(new InsertionPoint(null, 1, -1, 0, null, null, null));
        assertEquals(2, points.size());
        TreeSet<FoundBug> bugs = new TreeSet<FoundBug>();
        // The duplicate b() is dropped and iteration follows the method names: a(), b(), c().
        for (String m : new String[]{"b()", "a()", "c()", "b()"}) {
            bugs.add(new FoundBug("/p/A.java", "p", "A", m));
        }
        List<String> names = new ArrayList<String>();
        for (FoundBug b : bugs) {
            names.add(b.getMethodName());
        }
        assertEquals("[a(), b(), c()]", names.toString());
    }

    @Test
    public void aCommitTakesItsIdFromItsRevision() {
        Commit commit = new Commit();
        // The revision string "42" is parsed into the numeric commit id.
        commit.setRevision("42");
        assertEquals(42, commit.getCommitId());
    }

    @Test
    public void eachFileGivesTheMessageOfItsOwnLogEntry() {
        // Clears the shared ChangedFile state, so files created by earlier tests cannot be
        // returned here.
        ChangedFile.clear();
        ChangedFile first = null;
        for (long r = 1; r <= 2; r++) {
            SVNLogEntryPath path = new SVNLogEntryPath("/p/A.java", 'M', null, -1);
            SVNLogEntry log = new SVNLogEntry(Collections.singletonMap("/p/A.java", path), r, "ann", new Date(), "change " + r);
            ChangedFile cf = ChangedFile.createChangedFile(new LogFileEntry(log, "/p/A.java"), null, "A.java");
            first = first == null ? cf : first;
        }
        // The second log entry for the same path leaves the first file's message as "change 1".
        assertEquals("change 1", first.getLogEntryMsg());
    }
}
