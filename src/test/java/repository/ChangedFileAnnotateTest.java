package repository;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class ChangedFileAnnotateTest {

    private static final String OLD = "package p;\n\npublic class A {\n"
            + "    @Deprecated\n    public String getA(int n, String... s) {\n        int i = 0;\n        return \"A\";\n    }\n}\n";
    private static final String NEW = "package p;\n\npublic class A {\n"
            + "    public String getB() {\n        return \"B\";\n    }\n\n"
            + "    @Deprecated\n    public String getA(int n, String... s) {\n        int i = 0;\n        return \"A\";\n    }\n}\n";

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
        for (Annotation a : cf.annotate()) {
            if (a.getText().startsWith("//<method")) {
                markers.put(a.getText(), a.getCommitId());
            }
            if (a.getText().contains("return \"B\"")) {
                inB = a;
            }
        }
        assertEquals("{//<method name='getA(I[LString;)'>=1, //<method name='getB()'>=2}", markers.toString());
        assertEquals("getB()", inB.getMethodName());
        assertEquals("p.A:getB()", inB.getFoundBug().getUniqueMethodName());
        assertEquals("[p:A:getA(I[LString;), p:A:getB()]", cf.allMethods().toString());

        // the first revision's methods are ChangedMethods keyed by their declaration
        Method_2 getA = old.getMethods().get("String getA(int,String[])");
        assertEquals("@Deprecated public String getA(int,String[])", getA.getKindHash());
        assertEquals("        int i = 0;\n        return \"A\";", getA.getCode());
    }
}
