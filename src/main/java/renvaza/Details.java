/*
 * Holds one row of the MSR details CSV and turns it into the inputs for one run: a working-copy
 * path, the revision to check out, the snapshot date for SZZ and a JHawk properties file. When the
 * row gives no snapshot revision, getRevisionToCheckout and getSnapshotDate open a short
 * repository session at localSVNUrl and close it in a finally block. Some getters return derived
 * values, such as getSvnWC appending paths to the working copy. setUpJHawkProperties rewrites one
 * shared properties file in the working directory on every call.
 */
package renvaza;

import BrivoTix.Utils.PropertyHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNRevisionProperty;
import org.tmatesoft.svn.core.internal.util.SVNDate;
import org.tmatesoft.svn.core.wc.SVNRevision;

import szz.SVNConnection;

public class Details {

    private String system;
    private String version;
    private String svnUrl;
    private String date;
    private String regex;
    private String localSVNUrl;
    private String svnWC;
    private String flagOutput;
    private String jHawkHomeDir;
    private String jHawkInputDir;
    private String jHawkOutputDir;
    private String jHawkOutputFile;
    private String dateType;
    private String bugUrl;
    private String bugSearchData;
    private String daysTillRelease;
    private String useSZZ;
    private String paths;
    private String jHawkXMLFile;
    private String snapshotRevision;
    private String endRevision;

    /**
     * Takes the fields in its own order; daysTillRelease, useSZZ and jHawkXMLFile are not
     * parameters and stay null.
     */
    public Details(String system, String version, String svnUrl, String date, String regex, String localSVNUrl, String svnWC, String flagOutput, String jHawkHomeDir, String jHawkInputDir, String jHawkOutputDir, String jHawkOutputFile, String snapshotRevision, String endRevision, String bugUrl, String bugSearchData, String dateType, String paths) {
        this.system = system;
        this.version = version;
        this.svnUrl = svnUrl;
        this.date = date;
        this.regex = regex;
        this.localSVNUrl = localSVNUrl;
        this.svnWC = svnWC;
        this.flagOutput = flagOutput;
        this.jHawkHomeDir = jHawkHomeDir;
        this.jHawkInputDir = jHawkInputDir;
        this.jHawkOutputDir = jHawkOutputDir;
        this.jHawkOutputFile = jHawkOutputFile;
        this.snapshotRevision = snapshotRevision;
        this.endRevision = endRevision;
        this.bugSearchData = bugSearchData;
        this.bugUrl = bugUrl;
        this.dateType = dateType;
        this.paths = paths;
    }

    /**
     * Column layout: 0 system, 1 version, 2 svnUrl, 3 snapshotRevision, 4 date, 5 regex, 6
     * localSVNUrl, 7 svnWC, 8 endRevision, 9 flagOutput, 10 to 13 JHawk home, input, output
     * directory and output file, 14 bugUrl, 15 bugSearchData, 16 dateType, 17 daysTillRelease, 18
     * useSZZ, 19 paths, 20 jHawkXMLFile. A row with fewer than 21 cells throws
     * ArrayIndexOutOfBoundsException.
     */
    public Details(String[] csvLine) {
        this.system = csvLine[0];
        this.version = csvLine[1];
        this.svnUrl = csvLine[2];
        this.date = csvLine[4];
        this.regex = csvLine[5];
        this.localSVNUrl = csvLine[6];
        this.svnWC = csvLine[7];
        this.flagOutput = csvLine[9];
        this.jHawkHomeDir = csvLine[10];
        this.jHawkInputDir = csvLine[11];
        this.jHawkOutputDir = csvLine[12];
        this.jHawkOutputFile = csvLine[13];
        this.snapshotRevision = csvLine[3];
        this.endRevision = csvLine[8];
        this.bugUrl = csvLine[14];
        this.bugSearchData = csvLine[15];
        this.dateType = csvLine[16];
        this.daysTillRelease = csvLine[17];
        this.useSZZ = csvLine[18];
        this.paths = csvLine[19];
        this.jHawkXMLFile = csvLine[20];
    }

    /**
     * Writes JHawk's settings and returns the file name for BrivoTix.calculateBrivoTix. The name
     * is relative and fixed, so each call overwrites the previous row's settings.
     */
    public String setUpJHawkProperties() {
        String jHawkPropertiesFile = "JHawkProperties.properties";
        PropertyHandler props = new PropertyHandler(jHawkPropertiesFile);
        props.setProperty("homeDirectory", jHawkHomeDir);
        // Plain concatenation with no separator added, e.g. input dir "src/" and paths "trunk"
        // give "src/trunk".
        props.setProperty("inputSourceDirectory", jHawkInputDir + this.paths);
        props.setProperty("xmlFileOutputFolder", jHawkOutputDir);
        // Joins system and version directly, e.g. "ant" and "1.7" give "ant1.7".
        props.setProperty("xmlOutputFile", system + version);
        props.store(jHawkPropertiesFile);
        return jHawkPropertiesFile;
    }

    public String getSystem() {
        return system;
    }

    public String getVersion() {
        return version;
    }

    public String getSvnUrl() {
        return svnUrl;
    }

    public String getDate() {
        return date;
    }

    public String getRegex() {
        return regex;
    }

    public String getLocalSVNUrl() {
        return localSVNUrl;
    }

    public String getSvnWC() {
        // Returns the working copy narrowed by the same paths suffix that is added to the JHawk
        // input directory; RenvaZa checks out and scans this path.
        return svnWC + paths;
    }

    public String getFlagOutput() {
        return flagOutput;
    }

    public String getjHawkHomeDir() {
        return jHawkHomeDir;
    }

    public String getjHawkInputDir() {
        return jHawkInputDir;
    }

    public String getjHawkOutputDir() {
        return jHawkOutputDir;
    }

    public String getjHawkOutputFile() {
        return jHawkOutputFile;
    }

    public String getSnapshotRevision() {
        return snapshotRevision;
    }

    public String getEndRevision() {
        return endRevision;
    }

    public String getDateType() {
        return dateType;
    }

    public String getBugUrl() {
        return bugUrl;
    }

    public String getBugSearchData() {
        return bugSearchData;
    }

    public String getDaysTillRelease() {
        return daysTillRelease;
    }

    public String getUseSZZ() {
        return useSZZ;
    }

    /**
     * An explicit snapshotRevision is parsed as a long, and non-numeric text throws
     * NumberFormatException. Otherwise the dd/MM/yyyy date is looked up in the repository.
     */
    public long getRevisionToCheckout() {
        // Stays 0 if the date does not parse or the repository lookup fails, since both errors are
        // only logged.
        long result = 0L;
        if (snapshotRevision.equals("")) {
            SVNConnection repos = new SVNConnection("", "", localSVNUrl);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date d = sdf.parse(this.date);
                // The parsed Date has no time fields, so the lookup asks for the revision as of
                // midnight of that day in the default time zone.
                result = repos.getRepository().getDatedRevision(d);
            } catch (ParseException | SVNException ex) {
                Logger.getLogger(Details.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // Runs on both the success and the error path, before result is returned.
                repos.getRepository().closeSession();
            }
        } else {
            result = Long.parseLong(snapshotRevision);
        }
        return result;
    }

    public String getPaths() {
        return paths;
    }

    /**
     * Converts dd/MM/yyyy into Date.toString's layout, e.g. 05/03/2012 becomes "Mon Mar 05
     * 00:00:00 GMT 2012" in a GMT zone with an English locale. With no date, the snapshot
     * revision's date in the repository is given in the same layout. Returns "" when both the date
     * and the snapshot revision are empty or the date fails to parse.
     */
    public String getSnapshotDate() throws SVNException {
        String result = "";
        String oldFormat = "dd/MM/yyyy";
        String newFormat = "E MMM dd HH:mm:ss z yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        if (!("".equals(this.date))) {
            try {
                Date d = sdf.parse(this.date);
                // Reusing the formatter keeps its default locale and time zone, so day and month
                // names follow the machine's locale.
                sdf.applyPattern(newFormat);
                result = sdf.format(d);
            } catch (ParseException ex) {
                Logger.getLogger(Details.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (!"".equals(this.snapshotRevision)) {
            SVNConnection repository = new SVNConnection("", "", localSVNUrl);
            SVNRevision revision = SVNRevision.parse(snapshotRevision);
            // A parsed number carries no date, so the revision's own date is read from the repository.
            try {
                // An SVNException from this lookup is not caught and goes to the caller, unlike
                // the parse failure above; the finally block still closes the session.
                Date d = SVNDate.parseDate(repository.getRepository().getRevisionPropertyValue(revision.getNumber(), SVNRevisionProperty.DATE).getString());
                // Date.toString always uses English names, so this branch matches the other one's
                // text only under an English default locale.
                result = d.toString();
            } finally {
                repository.getRepository().closeSession();
            }
        }
        return result;
    }

    public String getjHawkXMLFile() {
        return jHawkXMLFile;
    }

}
