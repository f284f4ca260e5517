/*
 * MethodGrabber.getMethods parses Java source into one Method per method or constructor, including
 * methods of anonymous classes. Each Method carries a matcher name of the form
 * package.class:name(descriptor), its start and end lines, the statement kinds of its body and its
 * code. pretyPrint writes a package comment line and then the source with an opening marker line
 * before each method and a closing marker after its last brace. A null source gives an empty
 * string and an empty list.
 */
package szz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MethodGrabberTest {

    private static final String FOO = String.join("\n",
            "package p.q;",
            "",
            "public class Foo {",
            "    /** Makes one. */",
            "    public Foo(int n) {",
            "    }",
            "",
            "    int bar(int i, String[] s) {",
            "        return i;",
            "    }",
            "",
            "    @Deprecated",
            "    static int bar(java.util.List<String> l, int[]... s) {",
            "        Runnable r = new Runnable() {",
            "            public void run() {",
            "                bar(1, new String[0]);",
            "            }",
            "        };",
            "        return 0;",
            "    }",
            "}");

    @Test
    public void grabsEveryMethodWithItsJHawkNameLinesCodeAndKinds() {
        List<Method> methods = MethodGrabber.getMethods("src/p/q/Foo.java", FOO);
        List<String> got = new ArrayList<String>();
        for (Method m : methods) {
            got.add(m.getUnifiedMatcher() + " " + m.getStartLine() + "-" + m.getEndLine() + " "
                    + m.getSequence().getKinds());
        }
        // Descriptors: int is I, String[] is [LString;, and List<String> loses its type argument
        // to become LList;. The varargs int[]... gets one more dimension, [[I. The constructor is
        // named <init>. The second bar spans 12-20 from its annotation on, its kinds include those
        // of the anonymous body, and run comes after it, named under Foo.
        assertEquals(Arrays.asList(
                "p.q.Foo:<init>(I) 5-6 []",
                "p.q.Foo:bar(I[LString;) 8-10 [RETURN]",
                "p.q.Foo:bar(LList;[[I) 12-20 [VARIABLE, METHOD, BLOCK, EXPRESSION_STATEMENT, RETURN]",
                "p.q.Foo:run() 15-17 [EXPRESSION_STATEMENT]"), got);
        // The code is the method's lines joined by newlines, with no trailing newline.
        assertEquals("    int bar(int i, String[] s) {\n        return i;\n    }", methods.get(1).getCode());
    }

    @Test
    public void printsThePackageLineAndNestedMethodMarkers() {
        String[] lines = MethodGrabber.pretyPrint("Foo", FOO).split("\n");
        assertEquals("//p.q", lines[0]);
        List<String> markers = new ArrayList<String>();
        for (String line : lines) {
            // Opening markers stand on their own line, while closing markers are appended to the
            // method's closing brace.
            if (line.startsWith("//<method") || line.endsWith("//</method>")) {
                markers.add(line.trim());
            }
        }
        // The run markers sit inside the second bar's markers, so a marker pair can nest.
        assertEquals(Arrays.asList(
                "//<method name='<init>(I)'>", "}//</method>",
                "//<method name='bar(I[LString;)'>", "}//</method>",
                "//<method name='bar(LList;[[I)'>",
                "//<method name='run()'>", "}//</method>",
                "}//</method>"), markers);
    }

    @Test
    public void nullSourceGivesNothingAndNoPackageAnEmptyPackageLine() {
        assertEquals("", MethodGrabber.pretyPrint("Foo", null));
        assertTrue(MethodGrabber.getMethods("Foo.java", null).isEmpty());
        // Source without a package statement still gets a package line, just "//".
        assertEquals("//", MethodGrabber.pretyPrint("A", "class A {}").split("\n")[0]);
    }
}
