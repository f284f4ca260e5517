package szz.nick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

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

    @Test
    public void fixMarksTheMethodsWhoseOldLinesItChangedOrDeleted() throws Exception {
        Properties settings = new Properties();
        settings.load(new FileInputStream("sky.properties"));
        File out = new File(dir, "buggy.csv");
        settings.setProperty("root", SVNURL.fromFile(new File(dir, "repo")).toString());
        settings.setProperty("buggyOutput", out.getPath());
        File file = new File(dir, "sky.properties");
        settings.store(new FileOutputStream(file), null);
        ChangedFile.clear();

        Map<String, FoundBug> found = new FinalCountdown().performSZZ(file.getPath());

        String csv = new String(Files.readAllBytes(out.toPath()));
        assertTrue(csv, csv.contains("\t/trunk/src/example/Calc.java\texample\tCalc\tadd(II)\n"));
        assertTrue(csv, csv.contains("\t/trunk/src/example/Calc.java\texample\tCalc\thalf(I)\n"));
        assertFalse(csv, csv.contains("twice"));
        assertEquals(2, found.size());
        assertTrue(found.containsKey("example.Calc:add(II)"));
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
}
