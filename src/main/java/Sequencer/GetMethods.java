package Sequencer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.lang.model.element.Modifier;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.TreeScanner;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCAssign;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCExpressionStatement;
import com.sun.tools.javac.tree.JCTree.JCFieldAccess;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.JCTree.JCReturn;
import com.sun.tools.javac.tree.JCTree.JCStatement;

import org.oblavio.cleaner.MethodFlag;

import szz.Method;
import szz.MethodGrabber;

/**
 * Names, sequences and flags every method of the .java files under a folder, class and method
 * written as JHawk's MethodMetrics gives them: "package.SimpleClass" (a nested class by its own
 * simple name, the default package as "UNKNOWN") and getSimpleMethodName(), e.g. "bar(I[LString;)",
 * a constructor by its class's simple name.
 */
public class GetMethods {

    private String workingCopy;
    private ArrayList<String> methodStrings = new ArrayList<String>();

    public GetMethods(String workingCopy) {
        this.workingCopy = workingCopy;
    }

    /**
     * One "class\tmethod\tsequence\tflag" string a method, files in path order and methods in
     * source order. The sequence is the statement kinds MyPretty8 records for the body, separated
     * by spaces (empty for no statements). An anonymous class is named like javac's binary name,
     * the class it appears in plus "$" and its number there, e.g. "p.Outer$1".
     */
    public void populateAllMethodsStrings() {
        methodStrings = new ArrayList<String>();
        Path root = Paths.get(workingCopy);
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path file : paths.filter(p -> p.toString().endsWith(".java") && Files.isRegularFile(p))
                    .sorted().collect(Collectors.toList())) {
                addMethods(file, isTestFolder(root.relativize(file).getParent()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ArrayList<String> getMethodStrings() {
        return methodStrings;
    }

    private void addMethods(Path file, boolean testFolder) throws IOException {
        String source = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        final JCCompilationUnit unit = MethodGrabber.parse(source);
        final MethodGrabber grabber = new MethodGrabber(file.toString(), source);
        final String packageName = unit.getPackageName() == null ? "UNKNOWN" : unit.getPackageName().toString();
        new TreeScanner<Void, Scope>() {
            @Override
            public Void visitClass(ClassTree node, Scope outer) {
                String name = node.getSimpleName().toString();
                boolean anonymous = name.isEmpty();
                if (anonymous) {
                    name = outer.name + "$" + ++outer.anonymousClasses;
                }
                return super.visitClass(node, new Scope(name, node.getKind(), anonymous,
                        outer.test || name.endsWith("Test")));
            }

            @Override
            public Void visitMethod(MethodTree node, Scope scope) {
                JCMethodDecl tree = (JCMethodDecl) node;
                Method method = grabber.createMethod(unit, tree, packageName, scope.name);
                String sequence = method.getSequence().getKinds().stream().map(Tree.Kind::name)
                        .collect(Collectors.joining(" "));
                methodStrings.add(packageName + "." + scope.name + "\t"
                        + method.getMethodName().replace("<init>", scope.name) + "\t" + sequence + "\t"
                        + flag(tree, scope));
                return super.visitMethod(node, scope);
            }
        }.scan(unit, new Scope("", null, false, testFolder));
    }

    /**
     * The first rule that fits wins:
     * TESTCODE: the file lies under a folder named test or tests, or its class (or an enclosing one) is named *Test;
     * INTERFACE: a method of an interface or annotation type;
     * ENUM: a method of an enum;
     * ANONYMOUS: a method of an anonymous class;
     * ABSTRACT: declared abstract;
     * UNDEFINED: no body otherwise (native);
     * EMPTY_CONSTRUCTOR / CONSTRUCTOR: a constructor without / with statements;
     * EMPTY_METHOD: a method without statements;
     * GETTER: no parameters and the body is one "return field;" (field or this.field);
     * SETTER: one parameter and the body is one "field = ...;" (field or this.field);
     * NORMAL: any other method.
     */
    private static MethodFlag flag(JCMethodDecl tree, Scope scope) {
        if (scope.test) {
            return MethodFlag.TESTCODE;
        }
        if (scope.kind == Tree.Kind.INTERFACE || scope.kind == Tree.Kind.ANNOTATION_TYPE) {
            return MethodFlag.INTERFACE;
        }
        if (scope.kind == Tree.Kind.ENUM) {
            return MethodFlag.ENUM;
        }
        if (scope.anonymous) {
            return MethodFlag.ANONYMOUS;
        }
        if (tree.getModifiers().getFlags().contains(Modifier.ABSTRACT)) {
            return MethodFlag.ABSTRACT;
        }
        if (tree.body == null) {
            return MethodFlag.UNDEFINED;
        }
        List<JCStatement> stats = tree.body.stats;
        if (tree.getReturnType() == null) {
            return stats.isEmpty() ? MethodFlag.EMPTY_CONSTRUCTOR : MethodFlag.CONSTRUCTOR;
        }
        if (stats.isEmpty()) {
            return MethodFlag.EMPTY_METHOD;
        }
        JCStatement stat = stats.get(0);
        if (stats.size() == 1 && tree.params.isEmpty() && stat instanceof JCReturn
                && isField(((JCReturn) stat).expr)) {
            return MethodFlag.GETTER;
        }
        if (stats.size() == 1 && tree.params.size() == 1 && stat instanceof JCExpressionStatement
                && ((JCExpressionStatement) stat).expr instanceof JCAssign
                && isField(((JCAssign) ((JCExpressionStatement) stat).expr).lhs)) {
            return MethodFlag.SETTER;
        }
        return MethodFlag.NORMAL;
    }

    private static boolean isField(JCTree expr) {
        return expr != null && (expr.getKind() == Tree.Kind.IDENTIFIER || expr.getKind() == Tree.Kind.MEMBER_SELECT
                && ((JCFieldAccess) expr).selected.toString().equals("this"));
    }

    private static boolean isTestFolder(Path folder) {
        if (folder != null) {
            for (Path name : folder) {
                if (name.toString().equals("test") || name.toString().equals("tests")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The class a tree lies in; anonymousClasses counts the anonymous classes met in it so far.
     */
    private static class Scope {

        private final String name;
        private final Tree.Kind kind;
        private final boolean anonymous;
        private final boolean test;
        private int anonymousClasses;

        Scope(String name, Tree.Kind kind, boolean anonymous, boolean test) {
            this.name = name;
            this.kind = kind;
            this.anonymous = anonymous;
            this.test = test;
        }
    }
}
