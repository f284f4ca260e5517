/*
 * Runs the JHawk command-line jar over a source tree, or takes a report it already wrote, and
 * turns that XML into per-class and per-method metric lists plus a list of non-test package names.
 * calculateBrivoTix builds the command from properties, starts the child process, drains its two
 * output streams on StreamGobbler threads and waits; the constructor then parses the report. The
 * class list is filled first, because the method list and the package list are both derived from
 * it.
 */
package BrivoTix.JHawk;

import BrivoTix.Utils.DirectoryHelper;
import BrivoTix.Utils.PropertyHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BrivoTix {

    private ClassMetricsList classMetricsList;

    private MethodMetricsList methodMetricsList;

    /**
     * Distinct package names of classes not flagged as test, in the class map's iteration order.
     */
    private ArrayList<String> sourceCodePackages;

    private static final String space = " ";

    /**
     * Runs the whole pipeline with the named properties file and prints the name of each collected
     * method.
     */
    public static void main(String[] args) {
        BrivoTix jHawk = BrivoTix.calculateBrivoTix("JHawkProperties.properties");
        for (MethodMetrics m : jHawk.getMethodMetricsList().values()) {
            System.out.println(m.getMethodName());
        }
    }

    /**
     * Order matters: populateMethodMetricsList reads the class list through its getter, so it
     * would see null if it ran before that field is assigned.
     */
    public BrivoTix(String xmlFile) {
        classMetricsList = populateClassMetricsList(xmlFile);
        methodMetricsList = populateMethodMetricsList();
        populateSourceCodePackages(classMetricsList);
    }

    public static BrivoTix calculateBrivoTixFromXML(String xmlFile) {
        return new BrivoTix(xmlFile);
    }

    /**
     * Reads paths from the properties file, runs the jar as a child process and then parses its
     * XML. A jar that cannot be started, or a run stopped after 60 minutes, throws instead. If the
     * reader returns no document, the lists are empty.
     */
    public static BrivoTix calculateBrivoTix(String propertiesFile) {
        PropertyHandler props = new PropertyHandler(propertiesFile);

        String homeDirectory = props.get("homeDirectory");
        String inputSourceDirectory = props.get("inputSourceDirectory");
        // The two values are joined with no separator added, so homeDirectory must end with one;
        // for example "a/" plus "src" gives "a/src".
        String inputDirectoryPath = homeDirectory + inputSourceDirectory;

        System.out.println(inputDirectoryPath);

        String jHawkPropertiesFile = "-p tools/JHawk6CMD/CommandLine/jhawk.properties" + space;

        String xmlFileOutputFolder = props.get("xmlFileOutputFolder");
        DirectoryHelper.createDirectoryIfNotExists(xmlFileOutputFolder);
        String xmlOutputStr = xmlFileOutputFolder + props.get("xmlOutputFile");
        File xmlOutputFile = new File(xmlFileOutputFolder);
        if (!xmlOutputFile.exists()) {
            xmlOutputFile.mkdir();
        }
        String xmlOutput = "-x " + xmlOutputStr;
        String levels = "-l cm";
        String columnNames = "-n pcm";
        String filesToTarget = "-f .*\\.java";
        String inputDirectory = "-s " + inputDirectoryPath + " -r";
        String jarFile = "JHawkCommandLine_v5.jar";

        // Runtime.exec(String) splits this string at whitespace into arguments, so none of the
        // joined paths may contain spaces.
        String commandLineArgument = "java -jar tools/JHawk6CMD/CommandLine/" + jarFile + " " + xmlOutput + " " + levels + " " + inputDirectory + " " + filesToTarget + " " + columnNames + " " + jHawkPropertiesFile;

        Process jHawk = null;
        try {
            jHawk = Runtime.getRuntime().exec(commandLineArgument);
            // Each stream is read on its own thread so the child cannot stall on a full pipe
            // buffer while this thread waits.
            StreamGobbler errorGobbler = new StreamGobbler(jHawk.getErrorStream(), "JHawk ERROR");
            // any output?
            StreamGobbler outputGobbler = new StreamGobbler(jHawk.getInputStream(), "JHawk OUTPUT");
            // kick them off
            errorGobbler.start();
            outputGobbler.start();
            // After 60 minutes the process is stopped and its incomplete report is not read.
            if (!jHawk.waitFor(60, TimeUnit.MINUTES)) {
                jHawk.destroy();
                throw new IllegalStateException("Getting JHawk Metrics took too long on " + inputDirectoryPath);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } catch (InterruptedException ex) {
            // An interrupt is not rethrown: the message is printed, any started process is
            // destroyed, and execution falls through to parse the report path below.
            System.out.println("Getting JHawk Metrics took too long on " + inputDirectoryPath);
            if (jHawk != null) {
                jHawk.destroy();
            }
        }
        // The report is read from the -x path with ".xml" appended, e.g. "out/report" becomes
        // "out/report.xml".
        return new BrivoTix(xmlOutputStr + ".xml");
    }

    /**
     * Collects every Package element anywhere in the report and lets the class list add that
     * package's classes; a null document from XMLReader leaves the result empty.
     */
    private ClassMetricsList populateClassMetricsList(String xmlFile) {

        ClassMetricsList result = new ClassMetricsList();
        Document xml = XMLReader.getXMLFile(xmlFile);
        if (xml != null) {

            NodeList nList = xml.getElementsByTagName("Package");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node node = nList.item(temp);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element packagee = (Element) node;
                    result.populateClassMetrics(packagee);
                }
            }
        }
        return result;
    }

    /**
     * Flattens the methods of each class into one list keyed by method name alone, so same-named
     * methods from different classes share a key.
     */
    private MethodMetricsList populateMethodMetricsList() {
        MethodMetricsList result = new MethodMetricsList();
        for (ClassMetrics classMetrics : getClassMetricsList().values()) {
            for (MethodMetrics method : classMetrics.getMethodMetrics().values()) {
                result.put(method.getMethodName(), method);
            }
        }
        return result;
    }

    /**
     * Skips classes whose isTest is true and keeps each package name once, using contains on the
     * ArrayList to keep duplicates out.
     */
    private void populateSourceCodePackages(ClassMetricsList classMetricsListTemp) {
        this.sourceCodePackages = new ArrayList<>();
        for (ClassMetrics classMetrics : classMetricsListTemp.values()) {
            if (!classMetrics.isTest()) {
                String packageName = classMetrics.getClassPackage();
                if (!sourceCodePackages.contains(packageName)) {
                    sourceCodePackages.add(packageName);
                }
            }
        }
    }

    public ClassMetricsList getClassMetricsList() {
        return classMetricsList;
    }

    public MethodMetricsList getMethodMetricsList() {
        return methodMetricsList;
    }

    /**
     * Replaces only the class list; the method and package lists built in the constructor are not
     * recomputed.
     */
    public void setClassMetricsList(ClassMetricsList classMetricsList) {
        this.classMetricsList = classMetricsList;
    }

    public ArrayList<String> getSourceCodePackages() {
        return sourceCodePackages;
    }

    /**
     * Copies each line of a child's stream to standard output with a prefix, e.g. "JHawk
     * ERROR>text", and optionally to a second stream.
     */
    private static class StreamGobbler extends Thread {

        InputStream is;
        String type;
        OutputStream os;

        StreamGobbler(InputStream is, String type) {
            // Both uses in this file go through here, so no redirect stream is set and pw stays
            // null.
            this(is, type, null);
        }

        StreamGobbler(InputStream is, String type, OutputStream redirect) {
            this.is = is;
            this.type = type;
            this.os = redirect;
        }

        @Override
        public void run() {
            try {
                PrintWriter pw = null;
                if (os != null) {
                    pw = new PrintWriter(os);
                }

                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // Loops until readLine returns null, which happens when the child closes the
                // stream, normally at exit.
                while ((line = br.readLine()) != null) {
                    if (pw != null) {
                        pw.println(line);
                    }
                    System.out.println(type + ">" + line);
                }
                if (pw != null) {
                    pw.flush();
                }
            } catch (IOException ioe) {
                // Read errors are logged and end this thread; they do not reach the caller.
                Logger.getLogger(StreamGobbler.class.getName()).log(Level.SEVERE, null, ioe);
            }
        }
    }

}
