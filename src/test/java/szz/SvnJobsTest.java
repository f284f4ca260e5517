/*
 * Tests the Subversion jobs of the szz package against one SvnTestRepo, built once for the class.
 * Log parsing, bug-id matching and marking are checked through Cmd and SVNConnection, and
 * CmdFaultReporter runs in a child JVM, skipped unless a fixed bug-export folder exists. Other
 * tests cover annotate-based insertion points, Snapshot entries at a date, the changed paths of a
 * revision, MyOperationFactory.runIt, SvnAnnotationHandler, and updateRepository on a locked
 * working copy. Tests that need different history build their own repositories with the svn
 * command-line tools, and the test that parses the log resets the static ChangedFile state and
 * Cmd.fileMap first.
 */
package szz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bugs.ReportedBug;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb;
import org.tmatesoft.svn.core.internal.wc17.db.SVNWCDb;
import org.tmatesoft.svn.core.wc2.SvnCheckout;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import kit.MyOperationFactory;

import repository.ChangedFile;
import repository.Commit;
import repository.CommitList;
import repository.FileMap;

public class SvnJobsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by all tests; none of them commits to it, so their order does not affect what they
     * read.
     */
    static SvnTestRepo repo;

    @BeforeClass
    public static void build() throws Exception {
        repo = new SvnTestRepo(tmp.newFolder());
    }

    @Test
    public void cmdLinksTheFixCommitAndMarksTheMethodItChanged() throws Exception {
        // parseRepoLog fills this static state, so it is reset first.
        ChangedFile.clear();
        Cmd.fileMap = new FileMap();
        CommitList list = new CommitList();
        // Only the log below /pac is parsed.
        new SVNConnection("", "", repo.url + "/pac").parseRepoLog(list);
        List<Long> linked = new ArrayList<>();
        Set<String> marked = new TreeSet<>();
        for (Commit c : list.getCommits()) {
            // Only r3 mentions bug 12.
            if (Cmd.containsBugId("12", c.getMessage())) {
                linked.add(c.getCommitId());
                // Cmd seeds its rows with every method of the commit before marking
                assertEquals("[pac:Game:reset(), pac:Game:score(I)]", c.getAllMethods().toString());
                // markBugs returns only the methods the fix changed, so score(I) is marked while
                // reset() is not.
                marked.addAll(c.markBugs(new ReportedBug(), new SimpleDateFormat("yyyy-MM-dd").parse("2013-01-23")));
            }
        }
        assertEquals("[3]", linked.toString());
        assertEquals("[pac:Game:score(I)]", marked.toString());
        // From these cases, the id matches as a whole number after a space or after a prefix such
        // as AB-. It does not match when digits adjoin it, or at the very start of the message.
        assertTrue(Cmd.containsBugId("12", "fix 12") && Cmd.containsBugId("12", "see AB-12: done"));
        assertFalse(Cmd.containsBugId("12", "fix 123") || Cmd.containsBugId("12", "fix 112") || Cmd.containsBugId("12", "12 at the start"));
    }

    @Test
    public void cmdFaultReporterGoesOnToWriteTheProjectFiles() throws Exception {
        // it reads the bug exports of this fixed folder (see the README)
        Assume.assumeTrue(new File("/media/user/Data/Mount/bugs").isDirectory());
        File dir = tmp.newFolder();
        String layout = new File(dir, "repo").getPath();
        // A fresh repository holding only the /p/p-core folder, so the report covers project p
        // alone.
        assertEquals(0, new ProcessBuilder("svnadmin", "create", layout).inheritIO().start().waitFor());
        assertEquals(0, new ProcessBuilder("svn", "mkdir", "-q", "--parents", "-m", "Lay out", "file://" + layout + "/p/p-core").inheritIO().start().waitFor());
        Files.write(new File(dir, "halo.properties").toPath(), Arrays.asList("root=file://" + layout, "paths=/", "projects=p",
                "dateFormat=yyyy-MM-dd", "snapshotDate=2013-01-23", "daysTillRelease=14", "buggyOutput=buggy.txt"));
        // The child JVM reuses this class path and works in dir, where it reads halo.properties
        // and writes its files.
        assertEquals(0, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "szz.CmdFaultReporter").directory(dir).inheritIO().start().waitFor());
        assertTrue(new File(dir, "p-filtered.csv").isFile() && new File(dir, "pSS.csv").isFile());
    }

    @Test
    public void insertionPointIsTheNewestRevisionOfTheLines() {
        SVNConnection svn = new SVNConnection("", "", repo.url.toString());
        String game = repo.url + "/pac/Game.java";
        // revision 4 annotates the file as of r3, which changed line 8
        assertEquals("1", svn.getInsertionPoint("4", game, 6, 7));
        assertEquals("3", svn.getInsertionPoint("4", game, 6, 8));
    }

    @Test
    public void snapshotCollectsTheEntriesAtTheDate() throws Exception {
        TreeMap<String, Long> entries = new TreeMap<>();
        // Each entry is reported with the revision that last changed it as of the date.
        Snapshot.collectEntries(repo.repository, "", new SimpleDateFormat("yyyy-MM-dd").parse("2013-01-23"),
                e -> entries.put(e.getName(), e.getRevision()));
        assertEquals("{model=2, model/DeliveryDetailsBuilder.java=2, pac=1, pac/Game.java=1}", entries.toString());
    }

    @Test(expected = RuntimeException.class)
    public void snapshotOfAPathMissingAtTheDateFails() throws Exception {
        // The path does not exist yet at that date, so the constructor throws.
        new Snapshot(repo.repository, "pac", new SimpleDateFormat("yyyy-MM-dd").parse("2012-01-01"));
    }

    @Test
    public void changedPathsOfARevision() {
        // Paths come back without a leading slash, and they are sorted because their order is not
        // fixed.
        List<String> paths = new SVNConnection("", "", repo.url.toString()).calculateChangedPaths(2);
        Collections.sort(paths);
        assertEquals("[model/DeliveryBuilder.java, model/DeliveryDetailsBuilder.java]", paths.toString());
    }

    @Test
    public void runItRunsACheckout() throws Exception {
        MyOperationFactory<SvnCheckout> factory = new MyOperationFactory<>();
        SvnCheckout checkout = factory.createCheckout();
        File dir = tmp.newFolder();
        checkout.setSource(SvnTarget.fromURL(repo.url));
        checkout.setSingleTarget(SvnTarget.fromFile(dir));
        // runIt returns the operation it was given, after running it.
        assertSame(checkout, factory.runIt(checkout));
        assertTrue(new File(dir, "pac/Game.java").isFile());
    }

    // SVNConnection, SvnAnnotationHandler

    @Test
    public void connectionOpensHttpsAndSvnUrls() {
        // Both URL schemes yield a repository object.
        assertNotNull(new SVNConnection("", "", "https://127.0.0.1/repos").getRepository());
        assertNotNull(new SVNConnection("", "", "svn://127.0.0.1/repos").getRepository());
    }

    @Test
    public void annotateHandlerKeepsEveryLineOfTheShortCallback() throws Exception {
        SvnAnnotationLines lines = new SvnAnnotationLines();
        SvnAnnotationHandler handler = new SvnAnnotationHandler(lines);
        // The short callback gets date, revision, author and line. Lines are keyed from 0 in call
        // order, and the stored revision is padded, hence the trim.
        handler.handleLine(new Date(), 1, "ann", "first");
        handler.handleLine(new Date(), 2, "bob", "second");
        assertEquals("[0, 1]", lines.keySet().toString());
        assertEquals("2", lines.get(1).getCommit().trim());
    }

    @Test
    public void insertionPointIsTheNewestRevisionWhenItIsNotTheLast() throws Exception {
        // r1 writes three lines, r2 changes the third, r3 the second
        String script = "set -e; d=$0/three; svnadmin create $d; svn checkout -q file://$d $d.wc\n"
                + "printf 'a\\nb\\nc\\n' > $d.wc/T.txt; svn add -q $d.wc/T.txt; svn commit -q -m one $d.wc\n"
                + "printf 'a\\nb\\nC\\n' > $d.wc/T.txt; svn commit -q -m two $d.wc\n"
                + "printf 'a\\nB\\nC\\n' > $d.wc/T.txt; svn commit -q -m three $d.wc\n"
                + "for r in 1 2 3; do svnadmin setrevprop $d -r $r svn:date <(printf 2020-0$r-01T10:00:00.000000Z); done\n";
        File dir = tmp.newFolder();
        assertEquals(0, new ProcessBuilder("bash", "-c", script, dir.getPath()).inheritIO().start().waitFor());
        String file = SVNURL.fromFile(new File(dir, "three")) + "/T.txt";
        assertEquals("3", new SVNConnection("", "", file).getInsertionPoint("4", file, 1, 3));
    }

    @Test
    public void updateCleansALockedWorkingCopyAndRetries() throws Exception {
        File dir = tmp.newFolder();
        SvnCheckout checkout = new SvnOperationFactory().createCheckout();
        checkout.setSource(SvnTarget.fromURL(repo.url));
        checkout.setSingleTarget(SvnTarget.fromFile(dir));
        checkout.run();
        // a lock left behind, as by an interrupted operation
        SVNWCDb db = new SVNWCDb();
        db.open(ISVNWCDb.SVNWCDbOpenMode.ReadWrite, null, false, false);
        db.obtainWCLock(dir, -1, false);
        db.close();
        SVNConnection.updateRepository(1, dir.getPath());
        assertTrue(new File(dir, "model/DeliveryBuilder.java").isFile());
    }
}
