package szz.nick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

import bugs.ReportedBugList;
import repository.ChangedFile;
import repository.FoundBug;
import szz.PropertyHandler;

/**
 * Runs the SZZ analysis on the README's example repository (examples/make-example.sh): r1 writes
 * add, twice and half before the snapshot; r2, after it, names bug EX-1, changes a line of add and
 * deletes one of half.
 */
public class FinalCountdownTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static File dir;
    private static SVNRepository repos;

    @BeforeClass
    public static void buildExample() throws Exception {
        dir = tmp.getRoot();
        Process p = new ProcessBuilder("bash", "examples/make-example.sh", dir.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        FSRepositoryFactory.setup();
        repos = SVNRepositoryFactory.create(SVNURL.fromFile(new File(dir, "repo")));
    }

    private static Date day(String d) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(d);
    }

    /** Runs the analysis with sky.properties on the repository dir/NAME as PROJECT; returns the output. */
    private static String runSZZ(String name, String project, Map<String, FoundBug> found) throws Exception {
        return runSZZ(name, project, "/trunk", found);
    }

    /** The same with the given PATHS, one for each of the comma-separated PROJECTs. */
    private static String runSZZ(String name, String project, String paths, Map<String, FoundBug> found) throws Exception {
        Properties settings = new Properties();
        settings.load(new FileInputStream("sky.properties"));
        File out = new File(dir, name + ".csv");
        settings.setProperty("root", SVNURL.fromFile(new File(dir, name)).toString());
        settings.setProperty("projects", project);
        settings.setProperty("paths", paths);
        settings.setProperty("buggyOutput", out.getPath());
        File file = new File(dir, "sky.properties");
        settings.store(new FileOutputStream(file), null);
        ChangedFile.clear();
        found.putAll(new FinalCountdown().performSZZ(file.getPath()));
        return new String(Files.readAllBytes(out.toPath()));
    }

    @Test
    public void fixMarksTheMethodsWhoseOldLinesItChangedOrDeleted() throws Exception {
        Map<String, FoundBug> found = new HashMap<>();
        String csv = runSZZ("repo", "shop", found);
        assertTrue(csv, csv.contains("shop\t/trunk/src/example/Calc.java\texample\tCalc\tadd(II)\n"));
        assertTrue(csv, csv.contains("shop\t/trunk/src/example/Calc.java\texample\tCalc\thalf(I)\n"));
        assertFalse(csv, csv.contains("twice"));
        assertEquals(2, found.size());
        assertTrue(found.containsKey("example.Calc:add(II)"));
    }

    @Test
    public void sameLineAndDateInTwoFilesMarksBoth() throws Exception {
        // r1 adds p/A.java and p/B.java alike; r2, after the snapshot, fixes the same line of both.
        String script = "set -e; d=$0/twins; svnadmin create $d; svn checkout -q file://$d $d.wc; mkdir -p $d.wc/trunk/p\n"
                + "for c in A B; do printf 'package p;\\n\\npublic class %s {\\n\\n    public int f(int x) {\\n"
                + "        return x - 1;\\n    }\\n}\\n' $c > $d.wc/trunk/p/$c.java; done\n"
                + "svn add -q $d.wc/trunk; svn commit -q -m 'Add the twins' $d.wc\n"
                + "sed -i 's/x - 1/x + 1/' $d.wc/trunk/p/*.java; svn commit -q -m 'Fix EX-1 both twins' $d.wc\n"
                + "svnadmin setrevprop $d -r 1 svn:date <(printf 2020-01-10T10:00:00.000000Z)\n"
                + "svnadmin setrevprop $d -r 2 svn:date <(printf 2020-07-01T10:00:00.000000Z)\n";
        assertEquals(0, new ProcessBuilder("bash", "-c", script, dir.getPath()).inheritIO().start().waitFor());
        Map<String, FoundBug> found = new HashMap<>();
        String csv = runSZZ("twins", "example", found);
        assertEquals(new TreeSet<>(Arrays.asList("p.A:f(I)", "p.B:f(I)")), new TreeSet<>(found.keySet()));
        assertTrue(csv, csv.contains("example\t/trunk/p/A.java\tp\tA\tf(I)\n"));
    }

    @Test
    public void endRevisionIsHeadANumberOrTheRevisionDaysAfterTheSnapshot() throws Exception {
        PropertyHandler props = new PropertyHandler();
        props.setProperty("ReleaseRevision", "HEAD");
        assertEquals(2, FinalCountdown.getEndRevision(repos, props, day("2020-06-01")));
        props.setProperty("ReleaseRevision", "1");
        assertEquals(1, FinalCountdown.getEndRevision(repos, props, day("2020-06-01")));
        props.setProperty("daysTillRelease", "10");
        assertEquals(1, FinalCountdown.getEndRevision(repos, props, day("2020-06-01")));
        props.setProperty("daysTillRelease", "40");
        assertEquals(2, FinalCountdown.getEndRevision(repos, props, day("2020-06-01")));
    }

    @Test
    public void onlyClosedBugsCreatedAfterTheReleaseAreTaken() throws Exception {
        ReportedBugList list = new ReportedBugList();
        FinalCountdown.parseBugReports("examples/jira-export.xml", list, true, day("2020-07-01"));
        assertEquals("[1]", list.keySet().toString());
        list.clear();
        FinalCountdown.parseBugReports("examples/jira-export.xml", list, true, day("2020-09-01"));
        assertTrue(list.isEmpty());
        FinalCountdown.parseBugReports("examples/jira-export.xml", list, false, day("2020-09-01"));
        assertEquals("[1]", list.keySet().toString());
    }

    @Test(expected = RuntimeException.class)
    public void aMissingBugFileEndsTheRun() throws Exception {
        FinalCountdown.parseBugReports("examples/no-such-export.xml", new ReportedBugList(), true, day("2020-07-01"));
    }

    @Test
    public void everyProjectIsReadAtItsOwnPathAndWritten() throws Exception {
        // root holds the repository "repos"; a path starting "/repos" is read in it
        File multi = new File(dir, "multi");
        multi.mkdir();
        Files.createSymbolicLink(new File(multi, "repos").toPath(), new File(dir, "repo").toPath());
        String csv = runSZZ("multi", "shop,calc", "/repos/trunk,/repos/trunk/src", new HashMap<>());
        assertTrue(csv, csv.contains("shop\t/trunk/src/example/Calc.java\texample\tCalc\tadd(II)\n"));
        assertTrue(csv, csv.contains("calc\t/trunk/src/example/Calc.java\texample\tCalc\tadd(II)\n"));
    }

    @Test
    public void historyKeepsThePathOfAFileCopiedElsewhere() throws Exception {
        // r2 copies trunk/F.java to a branch and changes trunk/F.java
        String script = "set -e; d=$0/copied; svnadmin create $d; svn checkout -q file://$d $d.wc; mkdir -p $d.wc/trunk $d.wc/branches\n"
                + "echo one > $d.wc/trunk/F.java; svn add -q $d.wc/trunk $d.wc/branches; svn commit -q -m one $d.wc\n"
                + "svn copy -q $d.wc/trunk/F.java $d.wc/branches/F.java; echo two > $d.wc/trunk/F.java; svn commit -q -m two $d.wc\n";
        assertEquals(0, new ProcessBuilder("bash", "-c", script, dir.getPath()).inheritIO().start().waitFor());
        SVNRepository copied = SVNRepositoryFactory.create(SVNURL.fromFile(new File(dir, "copied")));
        StringBuilder got = new StringBuilder();
        for (LogFileEntry e : LogEntryPreviousRevFinder.getHistory(copied, "/trunk/F.java", "/trunk/F.java", 2, new Date(0))) {
            got.append(e.getRevision()).append(' ').append(e.path).append(';');
        }
        assertEquals("2 /trunk/F.java;1 /trunk/F.java;", got.toString());
    }
}
