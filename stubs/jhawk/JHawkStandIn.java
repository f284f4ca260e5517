/*
 * Stand-in for the JHawk command line (tools/JHawk6CMD/CommandLine/JHawkCommandLine_v5.jar), the
 * commercial metrics program that BrivoTix.JHawk.BrivoTix runs as
 *   java -jar tools/JHawk6CMD/CommandLine/JHawkCommandLine_v5.jar -x OUT -l cm -s DIR -r -f .*\.java -n pcm -p FILE
 * It writes OUT.xml listing the packages, classes and methods of the .java files under DIR in the
 * element layout that BrivoTix.JHawk reads. It counts lines, statements, methods and arguments;
 * every other metric is 0 (metrics the readers count as elements, such as modifiers, are left out).
 * -l, -n and -p are ignored.
 *
 * Build (from the project root):
 *   mkdir -p tools/JHawk6CMD/CommandLine && javac -d target/jhawk stubs/jhawk/JHawkStandIn.java && jar cfe tools/JHawk6CMD/CommandLine/JHawkCommandLine_v5.jar JHawkStandIn -C target/jhawk .
 */

import com.sun.source.tree.BlockTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.StatementTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.TreeScanner;
import com.sun.source.util.Trees;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class JHawkStandIn {

    private static final String[] CLASS_ZEROS = {"lcom", "avcc", "halsteadCumulativeBugs", "halsteadEffort",
        "unweightedClassSize", "responseForClass", "cbo", "maintainabilityIndex", "cumulativeNumberOfCommentLines",
        "fanIn", "dit", "maintainabilityIndexNC", "specializationRatio", "reuseRatio", "coh", "lcom2", "maxcc",
        "halsteadCumulativeVolume", "numberOfQueries", "fanOut", "six", "numberOfSuperclasses", "tcc",
        "numberOfSubclasses", "messagePassingCoupling", "numberOfCommands", "cumulativeNumberOfComments",
        "halsteadCumulativeLength"};

    private static final String[] METHOD_ZEROS = {"cyclomaticComplexity", "numberOfCommentLines", "halsteadLength",
        "halsteadVocabulary", "halsteadEffort", "halsteadBugs", "numberOfComments", "halsteadDifficulty",
        "numberOfVariableDeclarations", "numberOfCasts", "totalNesting", "halsteadVolume", "numberOfOperands",
        "numberOfVariableReferences", "numberOfOperators", "maxDepthOfNesting", "numberOfExpressions",
        "numberOfLoops"};

    private final Map<String, StringBuilder> packages = new TreeMap<>();
    private CompilationUnitTree unit;
    private SourcePositions positions;
    private String source;

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new HashMap<>();
        boolean recursive = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-r")) {
                recursive = true;
            } else if (i + 1 < args.length) {
                options.put(args[i], args[++i]);
            }
        }
        String filter = options.getOrDefault("-f", ".*\\.java");
        List<File> files;
        try (Stream<Path> paths = recursive ? Files.walk(Paths.get(options.get("-s"))) : Files.list(Paths.get(options.get("-s")))) {
            files = paths.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().matches(filter))
                    .sorted().map(Path::toFile).collect(Collectors.toList());
        }
        JHawkStandIn report = new JHawkStandIn();
        report.read(files);
        Files.write(Paths.get(options.get("-x") + ".xml"), report.toXml().getBytes(StandardCharsets.UTF_8));
        System.out.println(files.size() + " files measured into " + options.get("-x") + ".xml");
    }

    private void read(List<File> files) throws IOException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, StandardCharsets.UTF_8);
        JavacTask task = (JavacTask) compiler.getTask(null, fileManager, d -> { }, null, null,
                fileManager.getJavaFileObjectsFromFiles(files));
        positions = Trees.instance(task).getSourcePositions();
        for (CompilationUnitTree cu : task.parse()) {
            unit = cu;
            source = cu.getSourceFile().getCharContent(true).toString();
            String pkg = cu.getPackageName() == null ? "JHawkDefaultPackage" : cu.getPackageName().toString();
            String prefix = cu.getPackageName() == null ? "" : pkg + ".";
            for (Tree type : cu.getTypeDecls()) {
                if (type instanceof ClassTree) {
                    addClass(pkg, prefix, (ClassTree) type);
                }
            }
        }
    }

    /**
     * Adds the class and, flat beside it, its member classes; ClassName is dotted, e.g.
     * "pkg.Outer.Inner", and the class name is the simple one.
     */
    private void addClass(String pkg, String prefix, ClassTree clazz) {
        String className = prefix + clazz.getSimpleName();
        StringBuilder methods = new StringBuilder();
        int methodCount = 0;
        int statements = 0;
        for (Tree member : clazz.getMembers()) {
            if (member instanceof ClassTree) {
                addClass(pkg, className + ".", (ClassTree) member);
            } else if (member instanceof MethodTree) {
                MethodTree method = (MethodTree) member;
                int nos = countStatements(method.getBody());
                methodCount++;
                statements += nos;
                // JHawk names constructors after their class, where javac says "<init>".
                CharSequence name = method.getReturnType() == null ? clazz.getSimpleName() : method.getName();
                methods.append("<Method><Name>").append(name).append("</Name><ClassName>").append(className)
                        .append("</ClassName><ReturnValue>").append(esc(method.getReturnType() == null ? "void" : text(method.getReturnType())))
                        .append("</ReturnValue><Metrics><loc>").append(lines(method)).append("</loc><numberOfStatements>").append(nos)
                        .append("</numberOfStatements><numberOfArguments>").append(method.getParameters().size())
                        .append("</numberOfArguments><arguments>");
                for (VariableTree parameter : method.getParameters()) {
                    methods.append("<argument V=\"").append(esc(argumentType(parameter))).append("\"/>");
                }
                methods.append("</arguments>").append(zeros(METHOD_ZEROS)).append("</Metrics></Method>\n");
            }
        }
        packages.computeIfAbsent(pkg, p -> new StringBuilder()).append("<Class><OwningPackage>").append(pkg)
                .append("</OwningPackage><Metrics><name>").append(clazz.getSimpleName()).append("</name><numberOfMethods>")
                .append(methodCount).append("</numberOfMethods><numberOfStatements>").append(statements)
                .append("</numberOfStatements><loc>").append(lines(clazz)).append("</loc>").append(zeros(CLASS_ZEROS))
                .append("</Metrics>\n<Methods>\n").append(methods).append("</Methods></Class>\n");
    }

    /**
     * The type as written without generics or spaces, "..." kept for varargs, e.g. "List<T>..." gives "List...".
     */
    private String argumentType(VariableTree parameter) {
        int start = (int) positions.getStartPosition(unit, parameter.getType());
        int end = source.indexOf(parameter.getName().toString(), (int) positions.getEndPosition(unit, parameter.getType()));
        String type = source.substring(start, end).replaceAll("\\s", "");
        while (type.contains("<")) {
            type = type.replaceAll("<[^<>]*>", "");
        }
        return type;
    }

    private int countStatements(BlockTree body) {
        int[] count = {0};
        if (body != null) {
            new TreeScanner<Void, Void>() {
                @Override
                public Void scan(Tree tree, Void p) {
                    if (tree instanceof StatementTree && !(tree instanceof BlockTree) && !(tree instanceof ClassTree)) {
                        count[0]++;
                    }
                    return super.scan(tree, p);
                }
            }.scan(body, null);
        }
        return count[0];
    }

    private String text(Tree tree) {
        return source.substring((int) positions.getStartPosition(unit, tree), (int) positions.getEndPosition(unit, tree));
    }

    private long lines(Tree tree) {
        return unit.getLineMap().getLineNumber(positions.getEndPosition(unit, tree))
                - unit.getLineMap().getLineNumber(positions.getStartPosition(unit, tree)) + 1;
    }

    private static String zeros(String[] tags) {
        StringBuilder result = new StringBuilder();
        for (String tag : tags) {
            result.append('<').append(tag).append(">0</").append(tag).append('>');
        }
        return result.toString();
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Project><Packages>\n");
        for (Map.Entry<String, StringBuilder> pkg : packages.entrySet()) {
            xml.append("<Package><Name>").append(pkg.getKey()).append("</Name><Classes>\n").append(pkg.getValue())
                    .append("</Classes></Package>\n");
        }
        return xml.append("</Packages></Project>\n").toString();
    }
}
