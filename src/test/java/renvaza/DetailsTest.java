/*
 * Checks that Details maps a 21-cell row onto its getters by position, and that it resolves a
 * missing snapshot revision or a missing date against a real repository. That repository is built
 * by examples/make-example.sh inside a fresh temporary folder for each test. The row helper gives
 * every cell a value that names its own column and overwrites only the revision, date and
 * repository cells. Because of this, a wrong column shows up as a wrong label in the expected
 * list.
 */
package renvaza;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DetailsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills cells 0 to 20 with "c" plus the index, so cell 9 reads "c9". Cells 3, 4 and 6 are then
     * set to the snapshot revision, date and repository URL, which are the only cells Details
     * interprets.
     */
    private static String[] row(String snapshotRevision, String date, String localSVNUrl) {
        String[] row = new String[21];
        for (int i = 0; i < row.length; i++) {
            row[i] = "c" + i;
        }
        row[3] = snapshotRevision;
        row[4] = date;
        row[6] = localSVNUrl;
        return row;
    }

    @Test
    public void takesTheColumnsInTheirOrder() {
        Details d = new Details(row("7", "c4", "c6"));
        // Every getter returns its own cell unchanged except getSvnWC. The expected "c7c19" shows
        // that it joins cell 7 with cell 19, the cell read back by getPaths.
        assertEquals(Arrays.asList("c0", "c1", "c2", "7", "c4", "c5", "c6", "c7c19", "c8", "c9", "c10", "c11", "c12",
                "c13", "c14", "c15", "c16", "c17", "c18", "c19", "c20"),
                Arrays.asList(d.getSystem(), d.getVersion(), d.getSvnUrl(), d.getSnapshotRevision(), d.getDate(),
                        d.getRegex(), d.getLocalSVNUrl(), d.getSvnWC(), d.getEndRevision(), d.getFlagOutput(),
                        d.getjHawkHomeDir(), d.getjHawkInputDir(), d.getjHawkOutputDir(), d.getjHawkOutputFile(),
                        d.getBugUrl(), d.getBugSearchData(), d.getDateType(), d.getDaysTillRelease(), d.getUseSZZ(),
                        d.getPaths(), d.getjHawkXMLFile()));
        // The revision cell "7" is parsed into the long 7.
        assertEquals(7L, d.getRevisionToCheckout());
    }

    /**
     * The example repository (examples/make-example.sh) has r1 on 2020-01-15 and r2 on 2020-07-01.
     */
    @Test
    public void withoutRevisionTheDateGivesSnapshotDateAndRevision() throws Exception {
        // waitFor blocks until the script has built the repository, so Details reads a complete
        // repository only after the exit status is 0.
        Process p = new ProcessBuilder("bash", "examples/make-example.sh", tmp.getRoot().getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // With the revision cell empty, Details finds the revision from the date. That date falls
        // after r1 and before r2, so the revision to check out is 1.
        Details d = new Details(row("", "01/06/2020", "file://" + new File(tmp.getRoot(), "repo").getAbsolutePath()));
        // Both sides go through Date.toString in the default time zone, so the comparison holds
        // whatever zone the JVM runs in.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("01/06/2020").toString(), d.getSnapshotDate());
        assertEquals(1L, d.getRevisionToCheckout());
    }

    @Test
    public void withoutDateTheRevisionGivesItsDate() throws Exception {
        Process p = new ProcessBuilder("bash", "examples/make-example.sh", tmp.getRoot().getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // With the date cell empty, the snapshot date is the commit time of revision 2, rendered
        // by Date.toString.
        Details d = new Details(row("2", "", "file://" + new File(tmp.getRoot(), "repo").getAbsolutePath()));
        assertEquals(Date.from(Instant.parse("2020-07-01T10:00:00Z")).toString(), d.getSnapshotDate());
    }
}
