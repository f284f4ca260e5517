/*
 * Checks that PrettyKindPrinter records the kind of every statement it prints, nested ones
 * included, in the order it prints them.
 */
package Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.sun.source.tree.Tree.Kind;
import com.sun.tools.javac.tree.JCTree.JCClassDecl;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;

import szz.MethodGrabber;

public class PrettyKindPrinterTest {

    @Test
    public void recordsTheKindOfEachStatementItPrints() throws Exception {
        // Parsing alone adds no default constructor, so defs.head is the method f.
        JCClassDecl a = (JCClassDecl) MethodGrabber.parse(
                "class A { int f(int x) { if (x > 0) { x--; } return x; } }").getTypeDecls().get(0);
        PrettyKindPrinter printer = new PrettyKindPrinter();
        printer.printStats(((JCMethodDecl) a.defs.head).body.stats);
        // The if's then-block and the x-- inside it are listed after IF and before the final
        // RETURN, so nested statements appear where they are printed.
        assertEquals(Arrays.asList(Kind.IF, Kind.BLOCK, Kind.EXPRESSION_STATEMENT, Kind.RETURN), printer.kindList);
        assertTrue(printer.toString().contains("return x;"));
    }
}
