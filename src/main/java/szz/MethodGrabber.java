package szz;

import Method.MyPretty8;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.LineMap;
import com.sun.source.tree.MethodTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreeScanner;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.TreeInfo;

/**
 * Finds the methods of a Java source and pretty-prints it, both with javac's own parser.
 */
public class MethodGrabber {

    private String path;
    private String source;
    private List<Method> methods = new ArrayList<Method>();

    public MethodGrabber(String path, String source) {
        this.path = path;
        this.source = source;
    }

    /**
     * Collects every method, constructors and methods of nested or anonymous classes included, in
     * source order. A null source gives none.
     */
    public void findAllMethods() {
        methods = new ArrayList<Method>();
        if (source == null) {
            return;
        }
        final JCCompilationUnit unit = parse(source);
        final String packageName = packageName(unit);
        new TreeScanner<Void, String>() {
            @Override
            public Void visitClass(ClassTree node, String className) {
                // an anonymous class has no name; its methods keep the enclosing class's
                String name = node.getSimpleName().toString();
                return super.visitClass(node, name.isEmpty() ? className : name);
            }

            @Override
            public Void visitMethod(MethodTree node, String className) {
                methods.add(createMethod(unit, (JCMethodDecl) node, packageName, className));
                return super.visitMethod(node, className);
            }
        }.scan(unit, "");
    }

    /**
     * Lines are 1-based in the source; the code runs from the start of the declaration line to the
     * closing brace.
     */
    public Method createMethod(JCCompilationUnit unit, JCMethodDecl tree, String packageName, String className) {
        LineMap lineMap = unit.getLineMap();
        long startLine = lineMap.getLineNumber(TreeInfo.getStartPos(tree));
        int endPos = TreeInfo.getEndPos(tree, unit.endPositions);
        long endLine = lineMap.getLineNumber(endPos - 1);
        String code = source.substring((int) lineMap.getStartPosition(startLine), endPos);
        Method method = new Method(MyPretty8.methodName(tree), path, "" + startLine, "" + endLine,
                code, packageName, className);
        MyPretty8 printer = new MyPretty8(null);
        if (tree.body != null) {
            try {
                printer.printStats(tree.body.stats);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        method.setSequence(new Sequence(printer.kindList));
        return method;
    }

    public List<Method> getMethods() {
        return methods;
    }

    public static List<Method> getMethods(String path, String source) {
        MethodGrabber grabber = new MethodGrabber(path, source);
        grabber.findAllMethods();
        return grabber.getMethods();
    }

    /**
     * The first line is "//" and the package name; each method is printed between its method
     * markers (see MyPretty8). Returns "" for a null source.
     *
     * @param name the caller's name for the source; the text does not depend on it
     */
    public static String pretyPrint(String name, String source) {
        if (source == null) {
            return "";
        }
        JCCompilationUnit unit = parse(source);
        MyPretty8 printer = new MyPretty8(null);
        try {
            printer.print("//" + packageName(unit));
            printer.println();
            printer.printUnit(unit, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return printer.toString();
    }

    /**
     * Parses the source with javac's parser only; syntax errors are not reported, the parser
     * recovers from them.
     */
    public static JCCompilationUnit parse(final String source) {
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///Source.java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return source;
            }
        };
        JavacTask task = (JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null,
                diagnostic -> {
                }, null, null, Collections.singletonList(file));
        try {
            return (JCCompilationUnit) task.parse().iterator().next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String packageName(JCCompilationUnit unit) {
        return unit.getPackageName() == null ? "" : unit.getPackageName().toString();
    }
}
