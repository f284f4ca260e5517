/*
 * Runs GetClassMetrics in a child JVM whose working folder is a temporary folder, because main
 * reads and writes fixed relative paths. Before the run, the test writes a details CSV where main
 * expects it. That CSV points to a tab-separated method file and to a report XML taken from the
 * test resources. After the run, the test reads the class-level CSV and checks the row of a class
 * that has defective methods and the row of a class that has none.
 */
package renvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GetClassMetricsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * main reads and writes fixed paths relative to the working folder, so it runs in a child JVM
     * started in a temporary folder.
     */
    @Test
    public void countsDefectiveMethodsPerClass() throws Exception {
        String report = new File(getClass().getResource("/BrivoTix/JHawk/report.xml").toURI()).getPath();
        // On Unix the drive-letter path is just a relative name under the temporary root, so the
        // fixed path main uses resolves inside the folder; its parent folders must exist before
        // the write.
        File details = new File(tmp.getRoot(), "D:/Dropbox/Brunel/OpenSourceMetrics/ClassDetails.csv");
        details.getParentFile().mkdirs();
        // The header is followed by one row that names the method file and the report file.
        Files.write(details.toPath(), Arrays.asList("System,Version,MetricsFile,JHawkFile", "Demo,1.0,methods.csv," + report));
        // Foo has two TRUE rows and one FALSE row; Box has no row.
        Files.write(new File(tmp.getRoot(), "methods.csv").toPath(), Arrays.asList(
                "Package\tClass\tMethod" + columns(30, "\tX"),
                "pkg\tpkg.Foo\tpkg.Foo bar(I[LString;)" + columns(29, "\t0") + "\tTRUE",
                "pkg\tpkg.Foo\tpkg.Foo <init>(I)" + columns(29, "\t0") + "\tFALSE",
                "pkg\tpkg.Foo\tpkg.Foo baz()" + columns(29, "\t0") + "\tTRUE"));

        // A non-zero exit from the child JVM fails the test before any output is read.
        assertEquals(0, ChildProcess.java(tmp.getRoot(), "renvaza.GetClassMetrics"));

        List<String> lines = Files.readAllLines(new File(tmp.getRoot(),
                "E:/SVNRepos/Outputs/Metrics/ClassLevel/Demo1.0_ClassLevelMetrics.csv").toPath());
        // Three lines: a header plus one row for each class.
        assertEquals(3, lines.size());
        // The last two columns are the number of defective methods and the class flag: Foo has two
        // TRUE rows, so it ends with 2 and TRUE.
        assertTrue(lines.contains("pkg\tFoo\t2\t0\t0\t4" + columns(9, "\t0") + "\t12" + columns(24, "\t0") + "\t2\tTRUE"));
        // Box has no method rows, so its count is 0 and its flag FALSE.
        assertTrue(lines.contains("pkg\tBox\t1\t0\t0\t0" + columns(9, "\t0") + "\t5" + columns(24, "\t0") + "\t0\tFALSE"));
    }

    /**
     * Concatenates n copies of one column; for example, columns(3, "\t0") gives "\t0\t0\t0".
     */
    private static String columns(int n, String column) {
        return String.join("", Collections.nCopies(n, column));
    }
}
