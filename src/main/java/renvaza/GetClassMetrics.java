/*
 * Builds class-level defect data. For each row of a class-details CSV, it counts defective methods
 * per class from a tab-separated method metrics file and loads JHawk class metrics from the row's
 * XML file. It then adds numberOfDefects and defective metrics to every class and writes one CSV
 * per system and version. main drives the loop, populateDetails supplies the rows and
 * getClassesFromMethodMetricsFile the counts. A failure in one row is caught and recorded, the
 * loop moves on, and the failed rows are printed in a closing list.
 */
package renvaza;

import BrivoTix.JHawk.ClassMetrics;
import BrivoTix.JHawk.ClassMetricsList;
import BrivoTix.JHawk.BrivoTix;

import au.com.bytecode.opencsv.CSVReader;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetClassMetrics {

    public static void main(String[] args) {
        String computer = "D:/Dropbox/";
        String inputFile = computer + "Brunel/OpenSourceMetrics/ClassDetails.csv";
        // Collects the system-plus-version labels of rows that threw; they are printed after all
        // rows finish.
        ArrayList<String> problemSystems = new ArrayList<>();
        // An unreadable input file gives an empty list, so the loop runs zero times and only the
        // empty problem list is printed.
        ArrayList<ClassDetails> detailLines = populateDetails(inputFile);
        for (ClassDetails details : detailLines) {
            try {
                System.out.println(details.getSystem() + details.getVersion());
                /*
                 * Get the details from the MetricsFile. In particular,
                 * get the class name and whether it is defective
                 */
                HashMap<String, String> classesFromMethodMetricsFile = getClassesFromMethodMetricsFile(details);
                /*
                 * Get JHawk Metrics
                 */
                System.out.println("Getting JHawk Metrics...");
                BrivoTix brivoTix = BrivoTix.calculateBrivoTixFromXML(details.getjHawkFile());
                ClassMetricsList jHawkClasses = brivoTix.getClassMetricsList();
                // Counts classes with at least one defective method, for the summary after the
                // loop.
                int i = 0;
                for (ClassMetrics clazz : jHawkClasses.values()) {
                    // Fully qualified name, e.g. package "org.x" and class "Y" give "org.x.Y"; it
                    // matches only if it equals column 1 of the metrics file.
                    String classMetricsMatcher = clazz.getClassPackage() + "." + clazz.getClassName();
                    /*
                     * Check if class is in the metrics file map and if so, how many defects it has
                     */
                    String match = classesFromMethodMetricsFile.get(classMetricsMatcher);
                    if (match != null) {
                        // Map values are always decimal counts written by
                        // getClassesFromMethodMetricsFile, so this parse does not fail.
                        int matchInt = Integer.parseInt(match);
                        // A count of "3" gives numberOfDefects "3" and defective TRUE. A class
                        // seen only in FALSE rows has count 0 and gets the same values as an
                        // unmatched class.
                        if(matchInt>0){                         
                            clazz.addMetric("numberOfDefects", match);
                            clazz.addMetric("defective", "TRUE");
                            i++;
                        } else {
                            clazz.addMetric("numberOfDefects", "0");
                            clazz.addMetric("defective", "FALSE");
                        }
                    } else {
                        // Classes missing from the metrics file get the non-defective values, so
                        // every class carries both metrics before printing.
                        clazz.addMetric("numberOfDefects", "0");
                        clazz.addMetric("defective", "FALSE");
                    }
                }
                System.out.println("In total, " + i + " classes have been found to be faulty");
                // The file name is system, then version, then "_ClassLevelMetrics.csv", under a
                // fixed directory.
                jHawkClasses.printMetrics("E:/SVNRepos/Outputs/Metrics/ClassLevel/" + details.getSystem() + details.getVersion() + "_ClassLevelMetrics.csv");
            } catch (Exception ex) {
                System.out.println("Problem with " + details.getSystem() + details.getVersion());
                problemSystems.add(details.getSystem() + details.getVersion());
                Logger.getLogger(RenvaZa.class.getName()).log(Level.WARNING, null, ex);
            }
        }
        System.out.println("###########Problem Systems##########");
        for (String system : problemSystems) {
            System.out.println(system);
        }
    }

    /**
     * Reads the whole CSV at once and skips every row whose first cell is "System", wherever it
     * appears. A missing or unreadable file is logged and an empty list is returned. A row under
     * four cells throws out of this method uncaught.
     */
    private static ArrayList<ClassDetails> populateDetails(String inputFile) {
        ArrayList<ClassDetails> result = new ArrayList<>();
        try (CSVReader reader = new CSVReader(new FileReader(inputFile))) {
            List<String[]> allLines = reader.readAll();
            for (String[] line : allLines) {
                if (!(line[0].equals("System"))) {
                    result.add(new ClassDetails(line));
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RenvaZa.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(RenvaZa.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Reads the tab-separated method metrics file, where column 1 is the class and column 32 the
     * defective flag. Each value is the number of "TRUE" rows, e.g. TRUE, FALSE, TRUE for one
     * class gives "2"; only FALSE rows give "0". An unreadable file throws.
     */
    private static HashMap<String, String> getClassesFromMethodMetricsFile(ClassDetails details) throws IOException {
        HashMap<String, String> result = new HashMap<>();
        String metricsFileStr = details.getMetricsFile();
        try (CSVReader reader = new CSVReader(new FileReader(metricsFileStr), '\t')) {
            List<String[]> allLines = reader.readAll();
            for (String[] line : allLines) {
                // Rows whose first cell is "Package" are headers. Every other row needs at least
                // 33 cells, or reading column 32 throws.
                if (!(line[0].equals("Package"))) {
                    String className = line[1];
                    String defective = line[32];
                    // Once a class is present, only TRUE rows change it and FALSE rows leave it as
                    // is, e.g. FALSE then TRUE gives "0" and then "1".
                    if (result.containsKey(className)) {
                        if ("TRUE".equals(defective)) {
                            // Counts are held as strings, so each increment parses and rewrites
                            // the value.
                            int currentNumberOfFaults = Integer.parseInt(result.get(className));
                            currentNumberOfFaults++;
                            result.put(className, currentNumberOfFaults + "");
                        }
                    } else if("TRUE".equals(defective)){
                        result.put(className, "1");
                    } else {
                        result.put(className, "0");
                    }
                }
            }
        }
        return result;
    }

}
