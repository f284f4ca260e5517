package Method;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.Tree;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCArrayTypeTree;
import com.sun.tools.javac.tree.JCTree.JCFieldAccess;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.JCTree.JCPrimitiveTypeTree;
import com.sun.tools.javac.tree.JCTree.JCTypeApply;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;
import com.sun.tools.javac.tree.Pretty;

/**
 * javac's tree printer that hands each statement it prints to checkDigestion, which by default
 * records the statement's kind in kindList. A null writer makes it print into its own buffer.
 * Every method it prints starts with its own line "//<method name='NAME'>" and its last line ends
 * with "//</method>"; methods of nested classes nest their markers.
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

    @Override
    public void visitMethodDef(JCMethodDecl tree) {
        try {
            println();
            print("//<method name='" + methodName(tree) + "'>");
            super.visitMethodDef(tree);
            print("//</method>");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The method's name and the codes of its parameter types, as JHawk's method keys give them:
     * "bar(I[LString;)" for bar(int i, String... s), "&lt;init&gt;()" for a constructor.
     */
    public static String methodName(JCMethodDecl tree) {
        StringBuilder result = new StringBuilder(tree.getName().toString()).append('(');
        for (JCVariableDecl param : tree.params) {
            result.append(typeCode(param.vartype));
        }
        return result.append(')').toString();
    }

    /**
     * Package and type arguments are dropped. Varargs come as one more array level already,
     * since the parser makes "String..." an array type.
     */
    private static String typeCode(JCTree type) {
        switch (type.getKind()) {
            case ARRAY_TYPE:
                return "[" + typeCode(((JCArrayTypeTree) type).elemtype);
            case PARAMETERIZED_TYPE:
                return typeCode(((JCTypeApply) type).clazz);
            case MEMBER_SELECT:
                return "L" + ((JCFieldAccess) type).getIdentifier() + ";";
            case PRIMITIVE_TYPE:
                switch (((JCPrimitiveTypeTree) type).getPrimitiveTypeKind()) {
                    case BOOLEAN:
                        return "Z";
                    case BYTE:
                        return "B";
                    case CHAR:
                        return "C";
                    case SHORT:
                        return "S";
                    case INT:
                        return "I";
                    case LONG:
                        return "J";
                    case FLOAT:
                        return "F";
                    default:
                        return "D";
                }
            default:
                return "L" + type + ";";
        }
    }

    /**
     * @return what was printed so far
     */
    @Override
    public String toString() {
        return writer.toString();
    }
}
