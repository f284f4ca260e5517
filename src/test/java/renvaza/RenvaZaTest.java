/*
 * Runs RenvaZa once for the whole class, in a child JVM whose working folder is a temporary
 * folder, and the three tests only inspect the files that run left behind. The setup builds the
 * example repository and compiles stubs/jhawk into a jar at the tool path main launches. It also
 * copies szz.properties next to it and writes a two-row details CSV: the first row names an
 * exported folder, the second a real working copy. The tests then check the method flags for the
 * working-copy row, that the exported row produced no file, and what main wrote back into
 * szz.properties.
 */
package renvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs main on the example repository (examples/make-example.sh): the snapshot of 01/06/2020 is r1,
 * whose add and half the fix of bug EX-1 in r2 changes. main reads and writes fixed paths relative
 * to the working folder, so it runs in a child JVM started in a temporary folder, beside the JHawk
 * stand-in built there.
 */
public class RenvaZaTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set once in runMain and read by every test; the class rule keeps the folder alive for all of
     * them.
     */
    private static File dir;

    @BeforeClass
    public static void runMain() throws Exception {
        dir = tmp.getRoot();
        String example = new File(dir, "example").getPath();
        assertEquals(0, ChildProcess.run(new File("."), "bash", "examples/make-example.sh", example));
        // The parent folders of the jar path must exist before jar writes the file there.
        new File(dir, "tools/JHawk6CMD/CommandLine").mkdirs();
        assertEquals(0, ChildProcess.run(dir, ChildProcess.jdk("javac"), "-d", "jhawk",
                new File("stubs/jhawk/JHawkStandIn.java").getAbsolutePath()));
        // The cfe options set JHawkStandIn as the entry point, so the jar can be launched as an
        // executable jar at that path.
        assertEquals(0, ChildProcess.run(dir, ChildProcess.jdk("jar"), "cfe",
                "tools/JHawk6CMD/CommandLine/JHawkCommandLine_v5.jar", "JHawkStandIn", "-C", "jhawk", "."));
        // The copy is what main rewrites, which leaves the project's own szz.properties untouched;
        // the third test reads the copy.
        Files.copy(new File("szz.properties").toPath(), new File(dir, "szz.properties").toPath());
        new File(dir, "output/Bugs").mkdirs();
        File details = new File(dir, "D:/Dropbox/Brunel/OpenSourceMetrics/MSRDetails.csv");
        details.getParentFile().mkdirs();
        String repo = "file://" + example + "/repo";
        // An export is no working copy, so the checkout of its row fails.
        assertEquals(0, ChildProcess.run(dir, "svn", "export", "-q", repo, "export"));
        // Each row follows the Details column order: the revision cell is left empty and the date
        // is given, so the revision is resolved from the date. The export row comes first, so main
        // has to carry on past its failed checkout to produce the example row's output.
        Files.write(details.toPath(), Arrays.asList("System", "export,1.0," + repo + ",,01/06/2020,," + repo + ","
                + dir + "/export,HEAD,," + dir + "/,export,output/jhawk/,,"
                + new File("examples/jira-export.xml").getAbsolutePath() + ",,Date,,yes,/trunk,",
                "example,1.0," + repo + ",,01/06/2020,," + repo + ","
                + example + "/wc,HEAD,," + example + "/,wc,output/jhawk/,,"
                + new File("examples/jira-export.xml").getAbsolutePath() + ",,Date,,yes,/trunk,"));

        // A zero exit status means neither row aborted the run.
        assertEquals(0, ChildProcess.java(dir, "renvaza.RenvaZa"));
    }

    @Test
    public void marksTheMethodsTheFixChangedDefectiveWithTheirFlags() throws Exception {
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, "output/Testing_example1.0.csv").toPath())) {
            String[] cells = line.split("\t");
            // Each row keeps cell 2 (the method), the third-from-last cell and the last cell (the
            // defect flag).
            rows.add(cells[2] + " " + cells[cells.length - 3] + " " + cells[cells.length - 1]);
        }
        // Four lines: the header plus three methods.
        assertEquals(4, rows.size());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("example.Calc add(II) NORMAL TRUE",
                "example.Calc half(I) NORMAL TRUE", "example.Calc twice(I) NORMAL FALSE")));
    }

    @Test
    public void writesNothingForARowWhoseCheckoutFails() {
        assertFalse(new File(dir, "output/Testing_export1.0.csv").exists());
    }

    @Test
    public void szzPropertiesTakeTheRowAndKeepDateFormat() throws Exception {
        Properties props = new Properties();
        props.load(new FileInputStream(new File(dir, "szz.properties")));
        assertEquals("E MMM dd HH:mm:ss z yyyy", props.getProperty("dateFormat"));
        // The revision resolved from the date, 1, is written back into the file.
        assertEquals("1", props.getProperty("SnapshotRevision"));
        // The path is built from the system and version cells of the row.
        assertEquals("output/Bugs/example1.0.csv", props.getProperty("buggyOutput"));
    }
}
