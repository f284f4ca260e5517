/*
 * Runs the method-level pipeline for each row of a details CSV. It checks out the snapshot
 * revision, writes szz.properties and runs SZZ to find buggy methods, then scans the working copy
 * for method flags and computes JHawk method metrics. Each method gets flag, sequence and
 * defective values, and one CSV is written per system and version. The order matters: flagging
 * reads the checked-out working copy, and SZZ reads the properties file written just before it.
 * Both properties files have fixed names shared by every row. A row whose checkout returns
 * non-zero is skipped, and any exception in a row is logged before the loop continues.
 */
package renvaza;

import BrivoTix.JHawk.BrivoTix;
import BrivoTix.JHawk.MethodMetrics;
import BrivoTix.JHawk.MethodMetricsList;
import BrivoTix.Utils.PropertyHandler;

import Sequencer.GetMethods;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.tmatesoft.svn.core.SVNException;

import repository.FoundBug;

import szz.SVNConnection;
import szz.nick.FinalCountdown;

public class RenvaZa {

    public static void main(String[] args) {
        String computer = "D:/Dropbox/";
        String inputFile = computer + "Brunel/OpenSourceMetrics/MSRDetails.csv";
        // Rows are processed in CSV order; a missing file leaves the list empty and main does
        // nothing.
        ArrayList<Details> detailLines = populateDetails(inputFile);
        for (Details details : detailLines) {
            try {
                System.out.println(details.getSystem() + details.getVersion());
                // The working copy with paths already appended; both the checkout and the flagging
                // use it.
                String workingCopy = details.getSvnWC();
                System.out.println("workingCopy = " + workingCopy);
                /*
                 * Get the Set of classes that were present at the time of
                 * release and check out that revision
                 */

                if (checkoutWorkingCopy(details, workingCopy) != 0) {
                    // A failed checkout skips SZZ, flagging and metrics for this row only.
                    continue;
                }
                /*
                 * Set up properties for SZZ implementation
                 */
                String szzProperties = setupSZZProperties(details);
                /*
                 * Find what methods have had bugs identified
                 */
                FinalCountdown szz = new FinalCountdown();
                HashMap<String, FoundBug> foundBugs = null;
                // Checked errors from SZZ become an unchecked exception, so the outer catch logs
                // this row and the loop moves on.
                try {
                    foundBugs = szz.performSZZ(szzProperties);
                } catch (IOException | ParseException ex) {
                    throw new IllegalStateException(ex);
                }
                // Only the keys are used; a method is defective when its class-colon-method string
                // is one of them.
                Set<String> faultyMethods = foundBugs.keySet();
                File codeToExamine = new File(workingCopy);
                /*
                 * Flag all the methods
                 */
                System.out.println("Flaging Methods...");
                HashMap<String, String> flaggedMethods = getFlags(details, workingCopy);
                /*
                 * Get JHawk Metrics
                 */
                System.out.println("Getting JHawk Metrics...");
                // Rewrites JHawkProperties.properties for this row before the metrics are computed
                // from it.
                String jHawkProperties = details.setUpJHawkProperties();
                BrivoTix brivoTix = BrivoTix.calculateBrivoTix(jHawkProperties);
                MethodMetricsList jHawkMethods = brivoTix.getMethodMetricsList();
                for (MethodMetrics method : jHawkMethods.values()) {
                    // Same key layout as populateFlaggedMethods: class name, one space, simple
                    // method name.
                    String methodMetricsMatcher = method.getClassName() + " " + method.getSimpleMethodName();
                    /*
                     * Check if method is in flaggedMethods and add the flag
                     */
                    String match = flaggedMethods.get(methodMetricsMatcher);
                    if (match != null) {
                        // The stored value is sequence, a tab, then flag, so index 1 is the flag
                        // and index 0 the sequence.
                        String[] matchSplit = match.split("\t");
                        method.addMetric("flag", matchSplit[1]);
                        method.addMetric("sequence", matchSplit[0]);
                    } else {
                        // Methods GetMethods did not report get NORMAL, or ANONYMOUS when the
                        // class name holds "$" as nested and anonymous class binary names do, plus
                        // an empty sequence.
                        String flag = "NORMAL";
                        if (method.getClassName().contains("$")) {
                            flag = "ANONYMOUS";
                        }
                        method.addMetric("flag", flag);
                        method.addMetric("sequence", "");
                    }
                    /*
                     * Check if method is in the FoundBugs HashMap and add defective flag
                     */
                    String faultyMethodMatcher = method.getClassName() + ":" + method.getSimpleMethodNameWithInit();
                    if (faultyMethods.contains(faultyMethodMatcher)) {
                        method.addMetric("defective", "TRUE");
                    } else {
                        method.addMetric("defective", "FALSE");
                    }
                }
                // Relative output path, one file per system and version, e.g.
                // output/Testing_ant1.7.csv.
                jHawkMethods.printMetrics("output/Testing_" + details.getSystem() + details.getVersion() + ".csv");
            } catch (Exception ex) {
                System.out.println("Problem with " + details.getSystem() + details.getVersion());
                Logger.getLogger(RenvaZa.class.getName()).log(Level.WARNING, null, ex);
            }
        }
    }

    /**
     * Scans the checked-out working copy for method flags through populateFlaggedMethods.
     */
    private static HashMap<String, String> getFlags(Details details, String workingCopy) {
        System.out.println("Flagging methods...");
        String flagOutput = details.getFlagOutput();
        HashMap<String, String> flaggedMethods = populateFlaggedMethods(workingCopy, flagOutput);
        return flaggedMethods;
    }

    /**
     * On a Mac the update runs through SVNConnection and the code stays 0. Elsewhere the
     * command-line checkout's code is returned, and a non-zero value makes main skip the row.
     */
    private static int checkoutWorkingCopy(Details details, String workingCopy) {
        // May open a repository session to resolve the row's date; a failed lookup yields revision
        // 0.
        long revisionToCheckout = details.getRevisionToCheckout();
        System.out.println(revisionToCheckout);
        System.out.println("Checking out revision " + revisionToCheckout + "...");
        int errorCode = 0;
        String op = System.getProperty("os.name");
        if (op.contains("Mac")) {
            SVNConnection.updateRepository(revisionToCheckout, workingCopy);
        } else {
            errorCode = CommandLineCheckout.checkoutRepository(revisionToCheckout, workingCopy);
        }
        if (errorCode == 0) {
            System.out.println("Checkout finished...");
        } else {
            System.out.println("Problem checking out repository " + workingCopy);
        }
        return errorCode;

    }

    /**
     * Each string from GetMethods is tab-separated into at least four fields: class, method,
     * sequence and flag. E.g. "pkg.C\trun\ts\tf" maps key "pkg.C run" to "s\tf". A later string
     * with the same class and method replaces the earlier one.
     */
    public static HashMap<String, String> populateFlaggedMethods(String workingCopy, String flagOutput) {
        HashMap<String, String> result = new HashMap<>();
        GetMethods flagFinder = new GetMethods(workingCopy);
        flagFinder.populateAllMethodsStrings();
        ArrayList<String> flaggedMethods = flagFinder.getMethodStrings();
        for (String method : flaggedMethods) {
            String[] split = method.split("\t");
            String methodName = split[0] + " " + split[1];
            result.put(methodName, split[2] + "\t" + split[3]);
        }
        return result;
    }

    /**
     * Same header rule as GetClassMetrics: rows starting with "System" are skipped, and each other
     * row needs at least 21 cells for Details.
     */
    private static ArrayList<Details> populateDetails(String inputFile) {
        ArrayList<Details> result = new ArrayList<>();
        try (CSVReader reader = new CSVReader(new FileReader(inputFile))) {
            List<String[]> allLines = reader.readAll();
            for (String[] line : allLines) {
                if (!(line[0].equals("System"))) {
                    result.add(new Details(line));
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
     * Writes this row's SZZ settings to szz.properties, overwriting the previous row's, and
     * returns that name for FinalCountdown.performSZZ. An SVNException from getSnapshotDate
     * propagates.
     */
    private static String setupSZZProperties(Details details) throws SVNException {
        String propFileStr = "szz.properties";
        PropertyHandler props = new PropertyHandler(propFileStr);
        props.setProperty("buggyOutput", "output/Bugs/" + details.getSystem() + details.getVersion() + ".csv");
        props.setProperty("root", details.getLocalSVNUrl());
        String snapshotRevision = details.getSnapshotRevision();
        // Without a snapshot revision, the converted date is written instead; if the date is also
        // empty, the value is "".
        if ("".equals(snapshotRevision)) {
            props.setProperty("snapshotDate", details.getSnapshotDate());
        } else {
            props.setProperty("snapshotRevision", snapshotRevision);
        }
        // The lower-case snapshotRevision key is written only when one is given, but this
        // capitalised key always holds the resolved number. That number may come from another
        // dated repository lookup, or be 0 if the lookup fails.
        props.setProperty("SnapshotRevision", details.getRevisionToCheckout() + "");
        String endRevision = details.getEndRevision();
        // ReleaseRevision is set only when the row gives an end revision.
        if (!(endRevision.equals(""))) {
            props.setProperty("ReleaseRevision", endRevision);
        }
        props.setProperty("BugRegex", details.getRegex());
        props.setProperty("bugsUrl", details.getBugUrl());
        props.setProperty("bugSearchData", details.getBugSearchData());
        props.setProperty("SnapshotDateFormat", details.getDateType());
        props.setProperty("daysTillRelease", details.getDaysTillRelease());
        props.setProperty("useSZZ", details.getUseSZZ());
        props.setProperty("projects", details.getSystem());
        props.setProperty("paths", details.getPaths());
        props.store(propFileStr);
        return propFileStr;
    }

    /**
     * Reads line by line and rejoins with "\n", so "\r\n" endings become "\n" and any non-empty
     * result ends with a newline. It decodes with the platform default charset. A read error is
     * printed and the text read so far is returned; closing the reader also closes the stream.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

}
