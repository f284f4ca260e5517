/*
 * JUnit tests for BrivoTix.calculateBrivoTixFromXML, run on a report.xml resource stored beside
 * this class. The tests check the key formats: classes as pkg/Class and methods as pkg.Class
 * name(parameter codes). They also check that type arguments drop out of those codes and that an
 * unreadable file yields empty maps. The last test checks that printMetrics writes tab-separated
 * files with a header and one row per entry.
 */
package BrivoTix.JHawk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrivoTixTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Turns the classpath resource into a file system path string, the form
     * calculateBrivoTixFromXML takes.
     */
    static String report() throws Exception {
        return new File(BrivoTixTest.class.getResource("report.xml").toURI()).getPath();
    }

    @Test
    public void readsClassesAndMethodKeysFromReport() throws Exception {
        BrivoTix jHawk = BrivoTix.calculateBrivoTixFromXML(report());
        // TreeSet sorts the keys, so the expected string does not depend on the map's iteration
        // order.
        assertEquals("[pkg/Box, pkg/Foo]", new TreeSet<>(jHawk.getClassMetricsList().keySet()).toString());
        assertEquals("[pkg.Box put(LList;[LObject;), pkg.Foo <init>(I), pkg.Foo bar(I[LString;)]",
                new TreeSet<>(jHawk.getMethodMetricsList().keySet()).toString());
        // A constructor is keyed as <init>, but its simple name uses the class name, e.g. Foo(I).
        assertEquals("Foo(I)", jHawk.getMethodMetricsList().get("pkg.Foo <init>(I)").getSimpleMethodName());
        assertEquals("[pkg]", jHawk.getSourceCodePackages().toString());
    }

    @Test
    public void typeArgumentsCountForNothingInTheParameterCodes() throws Exception {
        File report = new File(tmp.getRoot(), "generic.xml");
        // Swaps the escaped List<T> parameter type for a Map whose type arguments contain a comma
        // and an array; the key must still show a single LMap; code, so neither may be read as
        // extra parameters.
        Files.write(report.toPath(), new String(Files.readAllBytes(new File(report()).toPath()), "UTF-8")
                .replace("java.util.List&lt;T&gt;", "java.util.Map&lt;java.lang.String, int[]&gt;").getBytes("UTF-8"));
        BrivoTix jHawk = BrivoTix.calculateBrivoTixFromXML(report.getPath());
        assertTrue(jHawk.getMethodMetricsList().keySet().toString(),
                jHawk.getMethodMetricsList().containsKey("pkg.Box put(LMap;[LObject;)"));
    }

    @Test
    public void unreadableReportGivesNoClasses() {
        // The file is never created, so reading must fail without throwing and leave both maps
        // empty.
        BrivoTix jHawk = BrivoTix.calculateBrivoTixFromXML(new File(tmp.getRoot(), "none.xml").getPath());
        assertTrue(jHawk.getClassMetricsList().isEmpty());
        assertTrue(jHawk.getMethodMetricsList().isEmpty());
    }

    @Test
    public void printMetricsWritesHeaderAndOneRowPerClassAndMethod() throws Exception {
        BrivoTix jHawk = BrivoTix.calculateBrivoTixFromXML(report());
        // Both outputs go into an out folder that does not exist yet, so the test relies on
        // printMetrics creating it.
        File classes = new File(tmp.getRoot(), "out/classes.csv");
        File methods = new File(tmp.getRoot(), "out/methods.csv");
        jHawk.getClassMetricsList().printMetrics(classes.getPath());
        // Marks one method defective after the class file is written, so that only its method row
        // ends in TRUE.
        jHawk.getMethodMetricsList().get("pkg.Foo bar(I[LString;)").addMetric("defective", "TRUE");
        jHawk.getMethodMetricsList().printMetrics(methods.getPath());

        List<String> classLines = Files.readAllLines(classes.toPath());
        // The header line plus one row for each of the two classes.
        assertEquals(3, classLines.size());
        assertTrue(classLines.get(0).startsWith("Package \t Class \t numberOfMethods \t lcom \t avcc \t nos \t"));
        assertTrue(classLines.get(0).endsWith("\t mod \t NumberOfDefects \t Defective"));
        // Foo's row has 2 methods, then 0, 0 and 4, then nine zero columns, 12, and 26 more zero
        // columns.
        assertTrue(classLines.contains("pkg\tFoo\t2\t0\t0\t4" + zeros(9) + "\t12" + zeros(26)));

        List<String> methodLines = Files.readAllLines(methods.toPath());
        // The header line plus one row for each of the three methods.
        assertEquals(4, methodLines.size());
        assertTrue(methodLines.get(0).startsWith("Package\tClass\tMethod\tCC\tNOCL\tNOS\t"));
        assertTrue(methodLines.get(0).endsWith("\tLOOP\tFLAG\tSEQUENCE\tDEFECTIVE"));
        // The class column holds the qualified pkg.Foo and the method column the full key, and the
        // last column is the TRUE set above.
        assertTrue(methodLines.contains("pkg\tpkg.Foo\tpkg.Foo bar(I[LString;)\t2\t0\t3" + zeros(7) + "\t6\t0\t2" + zeros(16) + "\tTRUE"));
    }

    /**
     * Builds n tab-prefixed zero columns, e.g. zeros(2) yields tab 0 tab 0.
     */
    private static String zeros(int n) {
        return String.join("", Collections.nCopies(n, "\t0"));
    }
}
