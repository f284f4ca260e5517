/*
 * Links closed or resolved bug reports to the Subversion commits that mention them, project by
 * project, and writes CSV summaries plus one shared tab-separated list of buggy methods. main
 * reads its settings from a PropertyHandler and derives the release cutoff by adding
 * daysTillRelease to the snapshot date. It loads the bugs once through parseBugReports and
 * parseBugFile, then for each project calls findBugsInProject and writes three CSV files from its
 * result and from fixedMethods. The static currentProject, fileMap, fixedMethods and buggyMethods
 * are shared state. findBugsInProject resets the first three for each project, and buggyMethods
 * stays open from the start of main to its end so that addBugReport can append to it.
 */
package szz;

import bugs.ReportedBug;
import bugs.ReportedBugList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import repository.ChangedFile;
import repository.Commit;
import repository.CommitList;
import repository.FileMap;
import repository.FileMethod;
import repository.InsertionPoint;

import sky.Item;
import sky.ItemComparator;
import sky.Rss;

public class CmdFaultReporter {
    /**
     * While true, this forces the properties file name, and parseBugFile prints each kept bug
     * whose summary contains its fixed project name.
     */
    private static boolean testing = true;

    public static String root = null;
    
    public static String path = root + "/media/user/Data/Mount/svn";
    public static FileMap fileMap = new FileMap();
    /**
     * Set by findBugsInProject for each project and written as the first column of every
     * addBugReport row.
     */
    public static String currentProject = "";
    /**
     * Keys must be comparable because the skip-list map sorts them. The map is replaced with an
     * empty one for each project and is read by the SS and SSo outputs.
     */
    public static Map<FileMethod, Set<String>> fixedMethods = new ConcurrentSkipListMap<>();
    
    /**
     * Opened in main before any project is processed and closed at the end of main; addBugReport
     * appends to it in between.
     */
    public static FileWriter buggyMethods;

    public static void main(String[] args) throws ParseException, FileNotFoundException, IOException {
        PropertyHandler props = new PropertyHandler();
        // A file name given as the first argument replaces the default one, unless testing
        // overrides it below.
        if (args.length > 0)
            props.fileName = args[0];
        if (testing) props.fileName = "halo.properties";
        buggyMethods = new FileWriter(
            props.get("buggyOutput"));
        root = props.getRoot();
        System.out.println("ROOT = " + root);
        System.out.println("" + root);
        DateFormat dateFormat = new SimpleDateFormat(
            props.get("dateFormat"));
        // The snapshot date falls back to a built-in value when the key is absent, and it must
        // match the configured dateFormat pattern.
        Date branchDate = dateFormat.parse(props.get("snapshotDate",
            "Tue Jan 20 00:00:01 GMT 2015"));
        // only bugs opened after this date are linked to commits
        Date releaseDate = addDaysToDate(branchDate, props.getInt("daysTillRelease"));
        
        String[] projects = props.getProperties("projects");
        // paths is read in step with projects by index, so it needs at least as many entries as
        // projects.
        String[] paths = props.getProperties("paths");
        
        boolean boo[] = new boolean[] { true, false };
        boo = new boolean[] { true };
        
        for (boolean filterDates : boo) { // for each date filter on methods and
                                          // bugs.
            // parse the bug reports
            ReportedBugList reportedBugs = new ReportedBugList();
            try {
                // releaseDate serves as the creation cutoff while parsing, and later as the
                // opened-after filter when commits are linked.
                parseBugReports(reportedBugs, filterDates,releaseDate);
                System.out.println("the size of reportedBugs = "+reportedBugs.size());
                for(String g : reportedBugs.keySet()){
                    System.out.println(""+g);
                }
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
            for (int projIndex =0;projIndex<projects.length;projIndex++) {
                String proj = projects[projIndex];
                String lpath = paths[projIndex];
                // Also resets fileMap and fixedMethods, so the SS and SSo files below must be
                // written before the next project starts.
                ConcurrentSkipListMap<String, Set<Integer>> methodBugIdsMap = findBugsInProject(proj, lpath, reportedBugs, releaseDate, branchDate);
                // write out the buggy methods to a csv file *for analysis::
                System.out.println("buggy method count"+methodBugIdsMap.keySet().size());
                createProjectFile(proj, filterDates, methodBugIdsMap);
                createProjectSSFile(proj);
                System.out.println("date = " + branchDate);
                try {//clean up
                    // Failures, including a missing directory, are ignored, so the insertion point
                    // file is still written.
                    deleteFiles(new File(
                        "/Users/analyst/Desktop/sky/tmp"));
                } catch (Exception e) {}
                createProjectiPointFile(proj);
            }
        }
        buggyMethods.flush();
        buggyMethods.close();
    }
    /**
     * Writes each distinct insertion point once, judged by its toString text, as commit, bug,
     * method, early date and last date. An error opening the file propagates to the caller.
     */
    private static void createProjectiPointFile(String proj)
            throws IOException {
        try(FileWriter fw = new FileWriter(proj+"SSo.csv")){
            HashSet<String> ips = new HashSet<>();
            // lets print out the insertion points of the fixed methods
            for (FileMethod fm : fixedMethods.keySet()) {
                for (InsertionPoint ip : fm.getInsertionPoints()) {
                    String sip = ip.toString();
                    if (!ips.contains(sip)) {
                        System.out.println("ip = " + ip.getCommit()
                                + ": " + ip.getBug() + " "
                                + ip.getMethod() + " "
                                + ip.getEarlyDate() + " -> "
                                + ip.getLastDate());
                        fw.write("" + ip.getCommit() + ","
                                + ip.getBug() + "," + ip.getMethod()
                                + "," + ip.getEarlyDate() + ","
                                + ip.getLastDate() + "\n");
                        ips.add(sip);
                    }
                }
            }
            fw.flush();
        }
    }
    

    /**
     * Writes one row per fixed method outside src/test/: path, name, size of its set, the set, end
     * line, start line and the difference between the two lines. I/O errors are dropped.
     */
    private static void createProjectSSFile(String proj) {
        try(FileWriter fw = new FileWriter(proj+"SS.csv")){
            // lets print out the fixed methods maybe one for each project.
            for (FileMethod fm : fixedMethods.keySet()) {
                if (!fm.getFullName().contains("src/test/")) {
                    fw.write(fm.getFile().getPath() + ","
                            + fm.getName() + ","
                            + fixedMethods.get(fm).size() + ","
                            + fixedMethods.get(fm) + ","
                            + fm.getEndline() + ","
                            + fm.getStartLine() + ","
                            + (fm.getEndline() - fm.getStartLine())
                            + "\n");
                }
            }
            fw.flush();
        }catch(IOException e){}
    }
    /*
     * write out the buggy methods to a csv file *for analysis::
     */
    private static void createProjectFile(String proj, boolean filterDates,
            ConcurrentSkipListMap<String, Set<Integer>> methodBugIdsMap) {
        // Names the file after the project, with -filtered when dates are filtered, as in
        // hector-filtered.csv; try-with-resources closes it even on error.
        try (FileWriter fw = new FileWriter(proj + (filterDates ? "-filtered" : "") + ".csv")) {
            for (String s : methodBugIdsMap.keySet()) {
                if(s.contains(":AmendEndpointUpdateRoutingObserver:")) System.err.println(s);
                // The key is split at its last colon, so "pac:Game:score(I)" gives "pac:Game" and
                // "score(I)". Keys without a colon are dropped without notice.
                String[] sp = s.split(":(?=[^:]*$)");
                if (sp.length > 1)
                    fw.append('"' + sp[0] + "\",\"" + sp[1] + "\",\""
                            + methodBugIdsMap.get(s).size() + "\"\r\n");
            }
            fw.flush();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Unlike Cmd.main, the result map holds only methods that markBugs returned for some linked
     * bug, with no empty entries for untouched methods.
     */
    private static ConcurrentSkipListMap<String, Set<Integer>> findBugsInProject(
            String proj, String lpath, ReportedBugList reportedBugs, Date releaseDate, Date branchDate) {
        currentProject = proj;
        fileMap = new FileMap();// a list of all the files in the solution
        fixedMethods = new ConcurrentSkipListMap<>();
        // For example, a paths entry /repos/ and proj hector give /repos/hector/hector-core, which
        // is appended to root.
        lpath = lpath+proj+"/" + proj + "-core";
        System.out.println(root + lpath);
        SVNConnection svn = new SVNConnection("", "", root + lpath);

        CommitList commitList = new CommitList();
        svn.parseRepoLog(commitList); //get all the commits
        
        System.out.println("");
        System.out.println("starting to parse the commit msgs");
        ConcurrentSkipListMap<String, Set<Integer>> methodBugIdsMap = new ConcurrentSkipListMap<>();
        
        for (Commit com : commitList.getCommits()) {
            // Each commit is checked against every bug, so the work grows as commits times bugs.
            for (String bugId : reportedBugs.keySet()) {
                ReportedBug reportedBug = reportedBugs.get(bugId);
                // Uses the same whole-number id test as Cmd: id 42 matches "fix #42" but not "fix
                // 420". The bug must also have been opened after releaseDate.
                if(reportedBug.getOpened().after(releaseDate) && msgContainsBugId(bugId, com.getMessage())){
                    System.out.println("found link");
                    // Hands the commit this project's connection before its methods are marked.
                    com.setSvn(svn);
                    adCommitToBug(reportedBug, com, 
                            bugId, branchDate, methodBugIdsMap);
                }
            }
        }
        return methodBugIdsMap;
    }

    /**
     * Records the commit on the bug, then adds bugId to the set of every method key that markBugs
     * returns. A set drops a repeated mark by the same bug.
     */
    private static void adCommitToBug(ReportedBug reportedBug, Commit com,
            String bugId, Date branchDate, ConcurrentSkipListMap<String,Set<Integer>> methodBugIdsMap) {
        reportedBug.addCommit(com);
        System.out.println("a reported bug matches "+reportedBug.getBugId()+" "+bugId+" "+com.getMessage());
        // use the commit to make a list of buggy methods.
        for (String bid : com.markBugs(reportedBug, branchDate)) {
            Set l = methodBugIdsMap.get(bid);
            if (l == null) l = new HashSet<>(); // create a new list
            l.add(bugId); // add the bug id to the list of bugs
            methodBugIdsMap.put(bid, l); // add the bug list back to the
                                         // buggy methods
        }
    }

    /**
     * Deletes children before their directory, so each directory is empty when it is removed. The
     * first failure stops the walk with a FileNotFoundException.
     */
    public static void deleteFiles(File f) throws IOException {
        if (f.isDirectory()) {// if it is a folder recurse over it.
            for (File c : f.listFiles())
                deleteFiles(c);
        }
        if (!f.delete())
            throw new FileNotFoundException("Failed to delete file: " + f);
    }

    /**
     * Requires a non-digit before the id and a non-digit or the end after it, so an id at the very
     * start of the message never matches.
     */
    public static boolean msgContainsBugId(String id, String msg) {
        String reg = "[^0-9]" + id + "([^0-9].*|$)";
        return indexOf(reg, msg) > -1;
    }

    /**
     * Returns the start offset of the first regex match, or -1 when there is none.
     */
    public static int indexOf(String reg, String s) {
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(s);
        if (matcher.find())
            return matcher.start();
        return -1;
    }

    /**
     * When filterDates is true, releaseDate is the creation cutoff. A failure creating the JAXB
     * context, or reading or unmarshalling a bug file, ends the run.
     */
    public static void parseBugReports(ReportedBugList list, boolean filterDates, Date releaseDate)
            throws ParseException {
        try {
            /* Uses the Java XML Binding to load the bug reports. */
            String url = "/Users/analyst/Desktop/sky";
            // This later assignment decides which directory is actually read.
            url = "/media/user/Data/Mount/bugs";
            System.out.println(url);
            File f = new File(url);
            File[] files = f.listFiles();
            // The context is built from package sky, and the one unmarshaller is reused for every
            // file.
            JAXBContext jc = JAXBContext.newInstance("sky");
            Unmarshaller u = jc.createUnmarshaller();
            for (File ff : files) {
                parseBugFile(ff, u, releaseDate, filterDates, list);
            }
        } catch (JAXBException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only .xml files are unmarshalled. Items whose status is closed or resolved, ignoring case,
     * are added under the part of their key after the last hyphen, so PAC-123 is stored as 123.
     * With filtering on, an item is kept only if it was created after dp. The count line is
     * printed for every file, including skipped ones, and stays 0 unless testing is on.
     */
    private static void parseBugFile(File ff, Unmarshaller u,
            Date dp, boolean filterDates, ReportedBugList reportedBugList) throws IOException {
        int haloCount = 0;
        if(ff.getCanonicalPath().endsWith(".xml")){
            try(FileInputStream in = new FileInputStream(ff)){System.out.println("parsing "+ff.getName());
                Rss r=(Rss)u.unmarshal(in);
                for(Item i : r.getChannel().getItem()){
                    if(i.getStatus().getContent().toLowerCase().equals("closed") || 
                            i.getStatus().getContent().toLowerCase().equals("resolved")){
                        
                        Date d = ItemComparator.dateFromString(i.getCreated());
                        String[] keys = i.getBugkey().split("-");
                        String projNm = "halo";
                        String k = keys[keys.length-1];
                        //when filtering, only bugs created after dp are kept
                        if(d.after(dp) || !filterDates){
                            reportedBugList.addReportedBug(k, i.getReporter().getUsername(),
                                i.getCreatedDate(), i.getUpdatedDate(),
                                i.getResolution().getContent(), i.getTitle());
                            if(testing && i.getSummary().toLowerCase().contains(projNm)){
                                haloCount++;
                                System.out.println(""+i.getBugkey()+" "+i.getSummary());
                                System.out.println(""+i);
                                System.out.println("");
                            }
                        }
                    }
                }
            }catch(FileNotFoundException | JAXBException e){
                // An unreadable or malformed file ends the run instead of being skipped.
                throw new RuntimeException(e);
            }
        }
        System.out.println("haloCount = "+haloCount);
        System.out.println("finished parsing bug file");
    }
    /**
     * Appends one tab-separated, CRLF-terminated row: project, path, package, class, method,
     * revision and bug id. Any exception, including the NullPointerException raised before main
     * opens buggyMethods, is printed and not rethrown.
     */
    public static void addBugReport(ChangedFile changedFile, String methodName,ReportedBug bug){
        try{
            buggyMethods.append(currentProject + "\t" + changedFile.getPath() + "\t"
                    + changedFile.getPackageName() + "\t" + changedFile.getClassName() + "\t"
                    + methodName + "\t" + changedFile.getCommit().getRevision()+"\t"+bug.getBugId()+"\r\n");
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * Adds the days through a calendar in the default time zone, so month and year roll over and
     * negative values move backwards.
     */
    public static Date addDaysToDate(Date d, int days){
        Calendar myCal = new GregorianCalendar();
        myCal.setTime(d);
        myCal.add(Calendar.DAY_OF_MONTH, days);
        return myCal.getTime();
    }
}
