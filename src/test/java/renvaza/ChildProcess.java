package renvaza;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts a JDK program, or a class of this project in a child JVM, in a given working folder, for
 * programs that read and write fixed paths relative to it.
 */
final class ChildProcess {

    static String jdk(String program) {
        return new File(System.getProperty("java.home"), "bin/" + program).getPath();
    }

    static int run(File dir, String... command) throws Exception {
        return new ProcessBuilder(command).directory(dir).inheritIO().start().waitFor();
    }

    /**
     * Runs the class with this JVM's class path and the --add-exports that javac's trees need.
     */
    static int java(File dir, String mainClass) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(jdk("java"), "-cp", System.getProperty("java.class.path")));
        for (String p : new String[]{"tree", "parser", "util", "file", "code"}) {
            command.add("--add-exports=jdk.compiler/com.sun.tools.javac." + p + "=ALL-UNNAMED");
        }
        command.add(mainClass);
        return run(dir, command.toArray(new String[0]));
    }
}
