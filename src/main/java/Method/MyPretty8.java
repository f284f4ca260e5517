package Method;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.Tree;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.Pretty;

/**
 * javac's tree printer that hands each statement it prints to checkDigestion, which by default
 * records the statement's kind in kindList. A null writer makes it print into its own buffer.
 */
public class MyPretty8 extends Pretty {

    public final List<Tree.Kind> kindList = new ArrayList<Tree.Kind>();
    private final Writer writer;

    public MyPretty8(Writer out) {
        this(out == null ? new StringWriter() : out, true);
    }

    private MyPretty8(Writer out, boolean sourceOutput) {
        super(out, sourceOutput);
        writer = out;
    }

    public void checkDigestion(JCTree tree) {
        kindList.add(tree.getKind());
    }

    @Override
    public void printStat(JCTree tree) throws IOException {
        checkDigestion(tree);
        super.printStat(tree);
    }

    /**
     * @return what was printed so far
     */
    @Override
    public String toString() {
        return writer.toString();
    }
}
