/*
 * Runs an SZZ-style search over a Subversion history for methods touched by bug-fix commits, and
 * writes them out as tab-separated rows. For each project, performSZZ reads the properties, opens
 * a connection, and turns the snapshot and release settings into a revision range and two dates.
 * It then loads reported bugs from a Bugzilla query, JSON sources or XML bug files and passes them
 * to getBuggyMethods. That method keeps the commits that reportedBugs.matches accepts under the
 * configured regex and annotates each changed Java file. checkIfAnnotationIsFaulty then picks the
 * lines whose earlier version is blamed as the defect. State passes between these steps through
 * static fields, so performSZZ must set regex, svn, useSZZTechnique and the output writer before
 * getBuggyMethods or addBugReport run.
 */
package szz.nick;

import welteNex.WelteNexFactory;
import welteNex.BugzillaConnection;
import welteNex.JSONConnection;

import bugs.ReportedBugList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import repository.Annotation;
import repository.Annotations;
import repository.ChangedFile;
import repository.FileMap;
import repository.FileMethod;
import repository.FoundBug;

import sky.Item;
import sky.ItemComparator;
import sky.Rss;

import szz.DateLookup;
import szz.PropertyHandler;
import szz.SVNConnection;
import szz.Snapshot;

/**
 * main class for finding bugs
 */
public class FinalCountdown {
    private static boolean debug = false;
    private static boolean testing = false;
    /**
     * Reassigned from the properties in performSZZ, and again for each project, where it may gain
     * a "/repos" suffix.
     */
    public static String root = null;
    public static String path = root + "/repos/trunk/netstream/knitware/knitware-core";
    public static FileMap fileMap = new FileMap();
    public static String currentProject = "";
    /**
     * A ConcurrentSkipListMap orders its keys, so FileMethod keys must be comparable to each
     * other.
     */
    public static Map<FileMethod, Set<String>> fixedMethods = new ConcurrentSkipListMap<FileMethod, Set<String>>();
    /**
     * Opened and closed by performSZZ. Both addBugReport overloads append to it, so writing before
     * performSZZ opens it throws, and that exception is caught and logged.
     */
    public static FileWriter buggyMethods;
    /**
     * Replaced for every project in performSZZ. getBuggyMethods uses it for revision dates and to
     * refetch the repository, so it always refers to the current project.
     */
    private static SVNConnection svn;
    /**
     * Set from the BugRegex property and passed to ReportedBugList.matches for every commit in
     * getBuggyMethods.
     */
    private static String regex;
    private static String paths;
    /**
     * Only ever set to true, in getEndRevision, so once a project uses daysTillRelease it stays
     * true for the rest of the run.
     */
    private static boolean daysToRevisionUsed;
    /**
     * Read by checkIfAnnotationIsFaulty to choose between the full date-checked rules and the
     * plain commit-id match.
     */
    private static boolean useSZZTechnique;

    /**
     * Runs the SZZ analysis with the sky properties, finding the methods changed
     * by probable bug fixes
     */
    public static void main(String[] args) throws ParseException, FileNotFoundException, IOException {
        String propertiesFile = "sky.properties";
        // The instance exists only to call performSZZ, whose effects all go through static fields
        // and the output file.
        FinalCountdown fc = new FinalCountdown();
        fc.performSZZ(propertiesFile);
    }

    /**
     * Runs through the snapshot and finds all the methods changed
     * that are related to probable bug fixes
     */
    public HashMap<String,FoundBug> performSZZ(String propertiesFile) throws IOException, ParseException {
        PropertyHandler props = new PropertyHandler(propertiesFile);
        HashMap<String,FoundBug> z = null;

        // A single writer serves the whole call. It is flushed at the end of each pass of the
        // project loop below and closed after the loop.
        buggyMethods = new FileWriter(props.get("buggyOutput"));
        // Must be set before getBuggyMethods runs, because the parallel matching reads this static
        // field.
        regex = props.get("BugRegex");

        // Only the value "no", in any case, turns the technique off. A missing property yields ""
        // and leaves it on.
        String useSZZ = props.get("useSZZ", "");
        useSZZTechnique = true;
        if(useSZZ.equalsIgnoreCase("no")){
            useSZZTechnique = false;
        }

        // The static field keeps the unsplit property value. The local array below gives the
        // per-project path, which getBuggyMethods logs.
        paths = props.get("paths");
        root = props.getRoot();
        System.out.println("ROOT = " + root);

        System.out.println("date format is >"+props.get("dateFormat")+"<");
        // The same format parses both snapshotDate and, in Revision mode, the toString form of a
        // revision date, so it has to match both.
        DateFormat dateFormat = new SimpleDateFormat(props.get("dateFormat"));

        String[] projects = props.getProperties("projects");
        // Shadows the static paths field. Entry i of this array is the path for project i, so the
        // two lists must be the same length and in the same order.
        String[] paths = props.getProperties("paths");

        boolean useDateFilterForFindingBugs[] = {true, false};
        // Replaces the two-value array, so the outer loop runs exactly once, with date filtering
        // on.
        useDateFilterForFindingBugs = new boolean[]{true};
        String bugUrl = props.get("bugsUrl");
        String bugSearchData = props.get("bugSearchData");
        System.out.println(bugUrl);

        for (boolean filterDates : useDateFilterForFindingBugs) {
            for (int projIndex = 0; projIndex < projects.length; projIndex++) {
                SVNRepository repos = null;

                // opens new svn connection on every loop
                String proj = projects[projIndex];
                currentProject = proj;
                String lpath = paths[projIndex];
                // Reset to the base root on every pass, so the "/repos" suffix from one project
                // does not pile up on the next.
                root = props.getRoot();
                // substring(7) drops the seven characters "/repos/", so "/repos/trunk/x" becomes
                // "trunk/x" while "/repos" moves onto this project's root.
                if (lpath.startsWith("/repos")) {
                    root += "/repos";
                    lpath = lpath.substring(7);
                }

                // Opened with empty user name and password against this project's root.
                svn = new SVNConnection("", "", root);
                repos = svn.getRepository();

                long snapshotRevision = 0;
                Date snapshotDate;

                // In Revision mode the revision fixes the date. Otherwise the date fixes the
                // revision, which stays 0 if the dated lookup fails.
                if ("Revision".equals(props.get("SnapshotDateFormat"))) {
                    snapshotRevision = props.getLong("SnapshotRevision");
                    // Date.toString gives a form like "Fri Dec 31 11:38:35 GMT 2010", which
                    // dateFormat must be able to parse back.
                    String snapshotDateStr = DateLookup.getRevisionDate(snapshotRevision, svn).toString();
                    snapshotDate = dateFormat.parse(snapshotDateStr);
                } //otherwise it should be a DATE based revision
                else {
                    snapshotDate = dateFormat.parse(props.get("snapshotDate"));
                    try {
                        snapshotRevision = repos.getDatedRevision(snapshotDate);
                    } catch (SVNException ex) {
                        Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Must run before the check below, because this call is what sets
                // daysToRevisionUsed.
                long endRevision = getEndRevision(repos, props, snapshotDate);
                Date releaseDate;
                // With days configured, the release date is the snapshot date plus those days, for
                // example 10 Jan plus 30 gives 9 Feb. Otherwise it is the date of the end
                // revision.
                if (daysToRevisionUsed) {
                    releaseDate = addDaysToDate(snapshotDate, props.getInt("daysTillRelease"));
                } else {
                    releaseDate = DateLookup.getRevisionDate(endRevision, svn);
                }

                ReportedBugList reportedBugs = new ReportedBugList();

                //sets up the reported bugs to be detected -- via bugzilla, json sources or bug files
                populateReportedBugs(bugUrl, bugSearchData, reportedBugs, filterDates, releaseDate);

                // z is replaced on each pass, so the map returned at the end is the last
                // project's. Earlier projects' results survive only in the output file.
                z = getBuggyMethods(repos, lpath, reportedBugs, snapshotRevision, endRevision, snapshotDate, releaseDate);

                //then write the output
                for(FoundBug bm:z.values()){
                    // Entries with no method name are left out of the output.
                    if(bm!=null && bm.getMethodName()!=null){
                        addBugReport(bm);
                    }
                }

                // Flushed per project, so rows for finished projects reach the file even if a
                // later project fails.
                buggyMethods.flush();
                repos.closeSession();
            }
        }
        buggyMethods.close();
        // Null when there are no projects, because the loop body never runs.
        return z;
    }

    /**
     * Works out the end revision, either from the release revision (a number, or the
     * latest revision for HEAD or blank) or from the days till release after the snapshot date
     */
    public static long getEndRevision(SVNRepository repos, PropertyHandler props, Date snapshotDate) throws NumberFormatException {
        // A "daysTillRelease" value takes priority over ReleaseRevision. ReleaseRevision is read
        // only when the days value is empty or missing.
        String endRevisionString = props.get("ReleaseRevision");
        long endRevision = 0L;

        String daysToEndRevision = props.get("daysTillRelease", "");
        if (daysToEndRevision.equals("")) {
            if (!endRevisionString.equals("HEAD") && !endRevisionString.equals("")) {
                // Any other text than HEAD or blank must be a decimal number, otherwise
                // NumberFormatException reaches the caller.
                endRevision = Long.parseLong(endRevisionString);
            } else {
                try {
                    // If the lookup throws, the error is logged and endRevision stays 0.
                    endRevision = repos.getLatestRevision();

                } catch (SVNException ex) {
                    Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            // Sets the static flag that performSZZ reads next to derive the release date from the
            // days.
            daysToRevisionUsed = true;
            int daysToRevisionInt = Integer.parseInt(daysToEndRevision);

            // For example, snapshot 10 Jan with 30 days gives 9 Feb, and the revision that was
            // youngest at that moment becomes the end revision.
            Date endRevisionDate = addDaysToDate(snapshotDate, daysToRevisionInt);
            try {
                endRevision = repos.getDatedRevision(endRevisionDate);
                System.out.println("endRevisionDate = " + endRevisionDate);
                System.out.println("endRevision = " + endRevision);
            } catch (SVNException ex) {
                Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return endRevision;
    }

    /**
     * Chooses the bug source by the prefix of url: "http" for a Bugzilla query, "json" for
     * comma-separated JSON sources, and anything else for a file or directory of XML bug reports.
     */
    private static void populateReportedBugs(String url, String searchDataUrl, ReportedBugList reportedBugs, boolean filterDates, Date releaseDate) {
        if (url.startsWith("http")) {
            HashMap<String, String> searchData = new HashMap<String, String>();
            // searchDataUrl must contain a "?" and every pair an "=". For example
            // "x?product=A&status=B" gives product→A and status→B.
            String[] splitUrl = searchDataUrl.split("\\?");
            String[] pair = splitUrl[1].split("&");
            for (String p : pair) {
                String[] np = p.split("=");
                searchData.put(np[0], np[1]);
                System.out.println("\t" + np[0] + " => " + np[1]);
            }
            BugzillaConnection bc = new BugzillaConnection(url, searchData);
            bc.parseBugReports(reportedBugs);
        } else if (url.startsWith("json")) {
            String[] split = url.split(",");
            for (String bugSource : split) {
                // Each comma-separated entry is trimmed and looked up through the factory. The
                // result is cast to JSONConnection, so a source of any other type throws
                // ClassCastException.
                JSONConnection jsonConnection = (JSONConnection) WelteNexFactory.getWelteNex(bugSource.trim());
                jsonConnection.parseBugReports(reportedBugs);
            }
        } else {
            try {
                // Only this branch uses filterDates and releaseDate. The other two sources ignore
                // them.
                parseBugReports(url, reportedBugs, filterDates, releaseDate);
                for (String g : reportedBugs.keySet()) {
                    System.out.println("" + g);
                }
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
    }

    /**
     * gets all the buggy methods from a given snapshot and date range,
     * matching fault fixes to reported bugs
     */
    public static HashMap<String,FoundBug> getBuggyMethods(SVNRepository repos, String filterPath, ReportedBugList reportedBugs,
                                                                     long snapshotRevision, long endRevision, Date snapshotDate, Date releaseDate) {

        //get all the log entries;
        ArrayList<SVNLogEntry> commits = loadLogEntries(repos, filterPath, snapshotRevision, endRevision);

        // Synchronized because the parallel stream adds from several threads. As a result, the
        // order of fault fixes is not the commit order.
        List<SVNLogEntry> faultFixes = Collections.synchronizedList(new ArrayList<>());
        commits.parallelStream().forEach(commit -> {
            try {
                // A StackOverflowError inside matching skips just that commit, and the scan of the
                // others goes on.
                if (reportedBugs.matches(commit, regex)) {
                    faultFixes.add(commit);
                }
            }
            catch (StackOverflowError ex) {
                System.out.println("arrgghhh");
            }
        });
        System.out.println("Faults fixed = "+faultFixes.size());

        if (debug) System.out.println("faultFixes " + faultFixes.size());
        if (debug) {
            for (SVNLogEntry entry : faultFixes) {
                System.out.println(entry.getRevision());
                System.out.println(entry.getMessage());
            }
            System.out.println("");
        }

        // Keyed by annotation uid, so a second hit on the same uid replaces the earlier BugPoint.
        HashMap<Long, BugPoint> defectBucket = new HashMap<Long, BugPoint>();
        List<Annotation> buggyAnnotations = new ArrayList<>();
        for (SVNLogEntry entry : faultFixes) {
            if (debug) System.out.println("now annotating " + entry.getRevision());
            long currentRevision = entry.getRevision();
            for (SVNLogEntryPath x : entry.getChangedPaths().values()) {
                // Only Java source paths are annotated. All other changed paths in a fix commit
                // are ignored.
                if (x.getPath().endsWith(".java")) {
                    if (debug) System.out.println("checking file " + currentRevision + ":" + x);
                    ChangedFile cf = ChangedFile.createChangedFile(entry, x, currentRevision, repos);
                    Annotations as = cf.annotate(snapshotDate, filterPath);
                    if (as == null) {
                        as = cf.annotate(snapshotDate, filterPath);
                        System.out.println("ERRRRRRRRRRRRRRRRRRRR");
                        System.out.println("" + cf.getPath());
                    }
                    // Starts at 1 and stops before the last entry so each line has both
                    // neighbours, am1 and ap1. With 5 annotations, i runs 1 to 3. With 2 or fewer,
                    // nothing is checked.
                    for (int i = 1; i < as.size() - 1; i++) {
                        Annotation a = as.get(i);
                        if (debug) System.out.println("+" + a);
                        Annotation am1 = as.get(i - 1);
                        Annotation ap1 = as.get(i + 1);

                        //first check if there is a bug fix indicator for this line

                        // Commit id is the id of the current file currently being analysed
                        // the last commit is the last commit that made a change to currentFile
                        // the last line is the line number that the current line in the current file
                        // maps to in the last commit
                        long commitId = a.getCommitId();
                        long lastCommit = a.getLastCommit();
                        long lastLine = a.getLastLine();
                        // Takes the repository from the shared connection again on every line,
                        // before the two date lookups.
                        repos = svn.checkAndReturnRepository();

                        // dateOfLastCommit is the date of the revision the line last came from,
                        // and dc is the date of the revision that owns the line now.
                        Date dateOfLastCommit = DateLookup.getRevisionDate(lastCommit, svn);

                        Date dc = DateLookup.getRevisionDate(commitId, svn);
                        // When the last commit's date cannot be found, the line is not considered
                        // at all.
                        if (dateOfLastCommit != null) {
                            boolean isFaultFix = checkIfAnnotationIsFaulty(commitId, currentRevision, lastCommit, dateOfLastCommit, snapshotDate, a, ap1, dc, am1);
                            if (isFaultFix) {
                                // The blamed code is the line as it stood in the earlier revision,
                                // so that annotation is marked and collected, not the fixed one.
                                Annotation la = a.getLastAnnotation();
                                la.gatherChangedFileMethods();
                                la.isErr = true;
                                buggyAnnotations.add(la);

                                //the defect is introduced on the last revision
                                defectBucket.put(la.getUid(), new BugPoint(entry,x));
                            }
                        }
                    }
                }
            }
        }
        repos = svn.checkAndReturnRepository();
        Snapshot s = new Snapshot(repos, filterPath, snapshotRevision);

        HashMap<String, FoundBug> foundBugs = new HashMap<String, FoundBug>();
        // Keyed by unique method name, so several buggy lines in one method give a single entry,
        // and the last one wins.
        for(Annotation an:buggyAnnotations){
        	FoundBug foundBug = an.getFoundBug();
        	if(foundBug != null){
        		foundBugs.put(foundBug.getUniqueMethodName(), foundBug);
        	}
        }
        System.out.println("Number of Buggy Methods = "+foundBugs.size());

        return foundBugs;
    }

    /**
     * Decides whether an annotated line marks a defect fixed by currentRevision. Any of four cases
     * is enough, and each one requires a date before the snapshot.
     */
    private static boolean checkIfAnnotationIsFaulty(long commitId, long currentRevision, long lastCommit, Date dateOfLastCommit, Date snapshotDate, Annotation a, Annotation ap1, Date dc, Annotation am1) {
        boolean isFaultFix = false;
        if (useSZZTechnique) {
            try{
                
            // For example, with a fix at 500 and a line whose commitId is 500 and lastCommit is
            // 420, dated before the snapshot, the result is true. A lastCommit of -1, meaning no
            // earlier version, gives false.
            isFaultFix = commitId == currentRevision && commitId != lastCommit && lastCommit> -1 && dateOfLastCommit.before(snapshotDate);//Long and disjoint
            }
            catch(Exception e){
                System.out.println("errrrrrr");
            }
            // A deleted line counts when its earlier version predates the snapshot. The neighbour
            // checks use dc, so a deletion next to a line committed before the snapshot also
            // counts.
            isFaultFix = isFaultFix || (a.isDeletion() && dateOfLastCommit.before(snapshotDate));
            isFaultFix = isFaultFix || (ap1.isDeletion() && dc.before(snapshotDate));
            isFaultFix = isFaultFix || (am1.isDeletion() && dc.before(snapshotDate));
        } else if (commitId == currentRevision) {
            isFaultFix = true;
        }
        return isFaultFix;
    }

    /**
     * parses the bug report files at the given path
     *
     * @throws ParseException
     */
    public static void parseBugReports(String url, ReportedBugList list, boolean filterDates, Date releaseDate) throws ParseException {
        try {
            System.out.println(url);
            File f = new File(url);
            // listFiles gives null for a plain file, so a single bug file is handled as a
            // one-element list.
            File[] files = f.listFiles();
            if (files == null) {
                files = new File[]{f};
            }

            // The context is built from the "sky" package, which supplies the Rss and Item types
            // used in parseBugFile.
            JAXBContext jc = JAXBContext.newInstance("sky");
            Unmarshaller u = jc.createUnmarshaller();
            for (File ff : files) {
                parseBugFile(ff, u, releaseDate, filterDates, list);
            }

        } catch (JAXBException | IOException e) {
            // JAXB and I/O failures are rethrown unchecked, which stops the whole run.
            throw new RuntimeException(e);
        }
    }

    private static void parseBugFile(File ff, Unmarshaller u, Date releaseDate, boolean filterDates, ReportedBugList list) throws IOException {
        int haloCount = 0;
        // Files that do not end in ".xml" are skipped, and only the closing message is printed for
        // them.
        if (ff.getCanonicalPath().endsWith(".xml")) {
            try (FileInputStream in = new FileInputStream(ff)) {
                System.out.println("parsing " + ff.getName());
                // the bug files are read without resolving external entities
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                XMLReader reader = spf.newSAXParser().getXMLReader();
                Rss rss = (Rss) u.unmarshal(new SAXSource(reader, new InputSource(in)));
                for (Item item : rss.getChannel().getItem()) {
                    // Only closed or resolved items, matched without regard to case, become
                    // reported bugs.
                    if (item.getStatus().getContent().toLowerCase().equals("closed") || item.getStatus().getContent().toLowerCase().equals("resolved")) {
                        Date dateCreated = ItemComparator.dateFromString(item.getCreated());
                        String[] keys = item.getBugkey().split("-");
                        String projNm = "halo";
                        // The bug key is the last dash-separated part, so "ABC-123" is stored as
                        // "123".
                        String key = keys[keys.length - 1];
                        // With filtering on, only bugs created after releaseDate are kept. With it
                        // off, every closed or resolved bug is kept.
                        if (dateCreated.after(releaseDate) || !filterDates) {
                            if (item.getCommentsS().toLowerCase().contains(projNm) || item.getDescription().toLowerCase().contains(projNm)) {
                                haloCount++;
                            }

                            list.addReportedBug(key, item.getReporter().getUsername(), item.getCreatedDate(), item.getUpdatedDate(), item.getResolution().getContent(), item.getTitle());
                            if (testing) {
                                if (item.getSummary().toLowerCase().contains(projNm)) {
                                    System.out.println("" + item.getBugkey() + " " + item.getSummary());
                                    System.out.println("" + item);
                                    System.out.println("");
                                }
                            }
                        }
                    }
                }
            } catch (FileNotFoundException | JAXBException | ParserConfigurationException | SAXException f) {
                throw new RuntimeException(f);
            }

        }
        System.out.println("finished parsing bug file");
    }

    /**
     * Calendar handles month and year rollover, so 30 Jan plus 3 is 2 Feb. A negative count moves
     * the date back. The default time zone is used.
     */
    public static Date addDaysToDate(Date d, int days) {
        Calendar myCal = new GregorianCalendar();
        myCal.setTime(d);
        myCal.add(Calendar.DAY_OF_MONTH, days);

        return myCal.getTime();
    }

    public static ArrayList<SVNLogEntry> loadLogEntries(SVNRepository repos, String lpath, Date snapshot) {
        ArrayList<SVNLogEntry> list = new ArrayList<SVNLogEntry>();
        try {
            // Converts the date to a revision and logs from there. If the lookup fails, an empty
            // list is returned.
            long revision = repos.getDatedRevision(snapshot);
            list = loadLogEntries(repos, lpath, revision);
        } catch (SVNException ex) {
            Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }

    public static ArrayList<SVNLogEntry> loadLogEntries(SVNRepository repos, String lpath, long snapshot) {
        ArrayList<SVNLogEntry> list = new ArrayList<SVNLogEntry>();
        try {
            // An invalid end revision means HEAD, so this logs from the snapshot to the latest
            // revision with changed paths included.
            repos.log(new String[]{lpath}, list, snapshot, SVNRepository.INVALID_REVISION, true, false);
        } catch (SVNException ex) {
            System.out.println("" + ex.getLocalizedMessage());
            Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }

    /**
     * Logs the range with changed paths included. If the log call fails, the error is logged and
     * the list is returned as it stands.
     */
    public static ArrayList<SVNLogEntry> loadLogEntries(SVNRepository repos, String lpath, long startRevision, long endRevision) {
        ArrayList<SVNLogEntry> list = new ArrayList<SVNLogEntry>();
        try {
            repos.log(new String[]{lpath}, list, startRevision, endRevision, true, false);
        } catch (SVNException ex) {
            Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }

    public static void addBugReport(ChangedFile changedFile, String methodName, int bugId) {
        try {
            // Writes six tab-separated columns ending in the bug id, with a CRLF line end.
            buggyMethods.append(currentProject + "\t" + changedFile.getPath() + "\t" + changedFile.getPackageName() + "\t" + changedFile.getClassName() + "\t" + methodName + "\t" + bugId + "\r\n");
        } catch (Exception exception) {
            Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, exception);
        }
    }

    public static void addBugReport(FoundBug foundBug) {
        try {
            // Writes five columns with no bug id and a bare LF, so rows from the two overloads
            // differ in layout.
            buggyMethods.append(currentProject + "\t" + foundBug.getPath() + "\t" + foundBug.getPackageStr() + "\t" + foundBug.getClassStr() + "\t" + foundBug.getMethodName() + "\n");
        } catch (Exception exception) {
            Logger.getLogger(FinalCountdown.class.getName()).log(Level.SEVERE, null, exception);
        }
    }

    /**
     * Callback interface with a single method that prints a value of type T.
     */
    interface PreetyPrinter<T> {
        void print(T t);
    }


}
