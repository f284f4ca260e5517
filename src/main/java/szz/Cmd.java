/*
 * Links closed bug reports to the Subversion commits that mention them and writes CSV summaries
 * for each project of the methods those commits touched. main first loads the bug list from XML
 * exports through parseBugReports. For each project it then reads the repository log, checks each
 * commit message for each bug id with containsBugId, and lets a matching commit mark its buggy
 * methods. The static fileMap and fixedMethods are shared state reset before each project, and a
 * project's three CSV outputs are written only after all its commits are matched. Settings come
 * from a properties file found by getPropertyFile.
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
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import repository.Commit;
import repository.CommitList;
import repository.FileMap;
import repository.FileMethod;
import repository.InsertionPoint;

import sky.Item;
import sky.ItemComparator;
import sky.Rss;

public class Cmd {
    /**
     * Reopens and reloads the properties file on every call, and returns null when the key is
     * absent or the file cannot be read, because the IOException is swallowed.
     */
    public static String getProperty(String name){
        Properties prop = new Properties();
        String result = null;
        try(FileInputStream input = new FileInputStream(getPropertyFile())){
            prop.load(input);
            result = prop.getProperty(name);
        }catch(IOException e){
            
        }
        return result;
    }
    /**
     * Prefers nbproject/private/config.properties and falls back to config.properties in the
     * working directory. When neither exists it ends the process with status 1, so callers never
     * receive a missing file.
     */
    private static File getPropertyFile(){
        File f = new File("nbproject/private/config.properties");
        if(!f.exists()) f = new File("config.properties");
        if(!f.exists()) {
            System.out.println("There is no config.properties file in either nbproject/private or .");
            System.exit(1);
        }
        return f;
    }
    /**
     * Reads the root property once and caches it in the static field. While the property is absent
     * the field stays null, and the next call reads the file again.
     */
    public static String getRoot(){
        if(root == null){
            root = getProperty("root");
        }
        return root;
    }
    public static String root = null;
    
    public static String path = root + "/repos/trunk/netstream/knitware/knitware-core";
    public static FileMap fileMap = new FileMap();
    /**
     * Keys must be comparable because the skip-list map sorts them. main replaces the map with an
     * empty one for each project, and the SS and SSo outputs read it after that project's commits
     * are matched.
     */
    public static Map<FileMethod, Set<String>> fixedMethods
    = new ConcurrentSkipListMap<>();
    
    /**
     * Optional arguments replace the two built-in dates: args[0] is the release cutoff and args[1]
     * is the date passed to markBugs. Each must match the pattern below, or a ParseException ends
     * the run.
     */
    public static void main(String[] args) throws ParseException, FileNotFoundException, IOException {
        getRoot();
        System.out.println("ROOT = "+root);
        System.out.println(""+root);
        // only bugs opened after this date are linked to commits
        DateFormat dateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy");
        Date releaseDate = dateFormat.parse("Wed Feb 06 00:00:01 GMT 2013");
        if(args.length > 0) releaseDate = dateFormat.parse(args[0]);
        // date handed to the commits when marking buggy methods
        Date date = dateFormat.parse("Wed Jan 23 00:00:01 GMT 2013");
        if(args.length > 1) date = dateFormat.parse(args[1]);
        
        
        String[] projects = new String[]{"pacman", "penfold", "hector", "knitware"};
        
        boolean boo[] = new boolean[]{true, false};
        // Replaces the two-value array, so only the date-filtered pass runs.
        boo = new boolean[]{true};
        
        
        for(boolean filterDates : boo){ //for each date filter on methods and bugs.
            //parse the bug reports
            ReportedBugList bugs = new ReportedBugList();
            try{
                // A ParseException here is printed, and the run goes on with whatever bugs were
                // added before it.
                parseBugReports(bugs, filterDates);
            }catch(ParseException parseException){
                parseException.printStackTrace();
            }
            for(String b: bugs.keySet()){
                System.out.println(b+"->"+bugs.get(b));
            }
            for(String proj : projects){
                // Both static collections are recreated so that results from the previous project
                // do not carry into this one.
                fileMap                             = new FileMap();//a list of all the files in the solution
                fixedMethods                        = new ConcurrentSkipListMap<>();
                // For example, proj hector gives /repos/trunk/netstream/hector/hector-core, which
                // is appended to the root.
                String lpath = "/repos/trunk/netstream/"+proj+"/"+proj+"-core";
                System.out.println(root+lpath);
                SVNConnection svn = new SVNConnection("", "",    root+lpath);
                
                CommitList list = new CommitList();
                // Fills the list from the repository log; the loops below walk this same list
                // twice.
                svn.parseRepoLog(list);
                // Seeds every method touched by any commit with an empty set, so methods never
                // linked to a bug still get a row with count 0 in the CSV.
                ConcurrentSkipListMap<String, Set<Integer>> set = new ConcurrentSkipListMap<>();
                for(Commit com : list.getCommits()){
                    for(String path : com.getAllMethods()){
                        System.out.println("path = "+path);
                        set.put(path, new HashSet<>());
                    }
                }
                // Tests each commit against each bug, so the work grows as commits times bugs; a
                // bug mentioned in several commits collects all of them.
                for(Commit com : list.getCommits()){
                    for(String bug : bugs.keySet()){
                        ReportedBug z = bugs.get(bug);
                        Date created = z.getOpened();
                        // A bug links to the commit only if it was opened after releaseDate and
                        // its id appears as a whole number in the message, so id 42 matches "fix
                        // #42" but not "fix 420".
                        if(created.after(releaseDate) && containsBugId(bug, com.getMessage())){ //filter on the created date.
                            z.addCommit(com);
                            // markBugs returns the method keys this commit marks for the bug, and
                            // the bug id is added to each key's set; the set ignores a second mark
                            // by the same bug.
                            for(String b : com.markBugs(z, date)){
                                Set l = set.get(b);
                                // Covers keys returned by markBugs that were not seeded above.
                                if(l == null) l = new HashSet<>();
                                l.add(bug);
                                set.put(b, l);
                            }
                        }
                    }
                    
                }
                //write out the results to a csv file *for analysis::
                System.out.println("buggy method count");
                try {
                    // Names the file after the project and adds -filtered when dates are filtered,
                    // as in pacman-filtered.csv.
                    FileWriter fw = new FileWriter(proj+( filterDates?"-filtered" : "")+".csv");
                    for(String s : set.keySet()){
                        System.out.println(s+"--->"+set.get(s));
                        // The key is split at its last colon. For example, "pac:Game:score(I)"
                        // with two linked bugs gives the row "pac:Game","score(I)","2".
                        // Keys without a colon are only printed.
                        String[] sp = s.split(":(?=[^:]*$)");
                        if(sp.length > 1)
                            fw.append('"'+sp[0]+"\",\""+sp[1]+"\",\""+set.get(s).size()+"\"\r\n");
                        else
                            System.out.println("ERRRRRR "+s+" "+set.get(s));
                    }
                    fw.flush();
                    fw.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
                try {
                    // Writes one row per fixed method outside src/test/: file path, method name,
                    // size of its set, the set itself, end line, start line and the difference
                    // between the two lines.
                    FileWriter fw = new FileWriter(proj+"SS.csv");
                    //lets print out the fixed methods maybe one for each project.
                    for(FileMethod fm : fixedMethods.keySet()){
                        if(!fm.getFullName().contains("src/test/")){
                            fw.write(fm.getFile().getPath()+","+fm.getName()+","+fixedMethods.get(fm).size()+","+fixedMethods.get(fm)+","+fm.getEndline()+","+fm.getStartLine()+","+(fm.getEndline()-fm.getStartLine())+"\n");
                        }
                    }
                    fw.flush();
                    fw.close();
                }catch(IOException e){}
                
                System.out.println("date = "+date);
                try{
                    // Any failure, including a missing directory, is caught and ignored, so the
                    // insertion point output still runs.
                    deleteFiles(new File("/Users/analyst/Desktop/sky/tmp"));
                    //allows us to delete contents as well as the file itself.
                }catch(Exception e){}
                
                //write out the insertion points to a csv file *for analysis::
                FileWriter fw = new FileWriter(proj+"SSo.csv");
                HashSet<String> ips = new HashSet<>();
                for(FileMethod fm : fixedMethods.keySet()){
                    for(InsertionPoint ip : fm.getInsertionPoints()){
                        String sip = ip.toString();
                        // Insertion points are deduplicated by their toString text across all
                        // methods, so a point shared by several methods is written once.
                        if(!ips.contains(sip)){
                            System.out.println("ip = "+ip.getCommit()+": "+ip.getBug()+" "+ip.getMethod()+" "+ip.getEarlyDate()+" -> "+ip.getLastDate());
                            fw.write(""+ip.getCommit()+","+ip.getBug()+","+ip.getMethod()+","+ip.getEarlyDate()+","+ip.getLastDate()+"\n");
                            ips.add(sip);
                        }
                    }
                }
                fw.flush();
                fw.close();
            }
        }
    }
    /**
     * Deletes depth-first, so each directory is already empty when its own delete runs. The first
     * file that cannot be deleted stops the walk with a FileNotFoundException.
     */
    public static void deleteFiles(File f) throws IOException {
        if (f.isDirectory()) {//if it is a folder recurse over it.
            for (File c : f.listFiles())
                deleteFiles(c);
        }
        if (!f.delete())
            throw new FileNotFoundException("Failed to delete file: " + f);
    }

    /**
     * The id must be preceded by a non-digit and followed by a non-digit or the end, so an id at
     * the very start of the message does not match.
     */
    public static boolean containsBugId(String id, String msg){
        String reg = "[^0-9]"+id+"([^0-9].*|$)";
        return indexOf(reg, msg) > -1;
    }
    /**
     * Returns the start offset of the first match of reg in s, or -1 when there is none.
     */
    public static int indexOf(String reg, String s){
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) return matcher.start();
        return -1;
    }

    /**
     * Reads every .xml export in the directory and adds the closed items. A file that cannot be
     * read or unmarshalled, or a failure creating the JAXB context, ends the run.
     */
    public static void parseBugReports(ReportedBugList list, boolean filterDates) throws ParseException{
        try {
            String url = "/Users/analyst/Desktop/sky";
            System.out.println(url);
            File f = new File(url);
            File[] files = f.listFiles();
            // The context is built from package sky, whose Rss and Item classes are the unmarshal
            // targets.
            JAXBContext jc= JAXBContext.newInstance("sky");
            Unmarshaller u=jc.createUnmarshaller();
            DateFormat dateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy");
            // This cutoff is fixed here and does not depend on the release date given to main.
            Date dp = dateFormat.parse("Wed Feb 06 00:00:01 GMT 2013");
            for(File ff : files){
                // Files are chosen by the .xml suffix of their canonical path; other entries are
                // skipped.
                if(ff.getCanonicalPath().endsWith(".xml")){
                    try(FileInputStream in = new FileInputStream(ff)){
                        System.out.println("parsing "+ff.getName());
                        Rss r=(Rss)u.unmarshal(in);
                        for(Item i : r.getChannel().getItem()){
                            // Status is compared case-insensitively, and only closed items are
                            // kept.
                            if(i.getStatus().getContent().toLowerCase().equals("closed")){
                                Date d = ItemComparator.dateFromString(i.getCreated());
                                // Keeps the part after the last hyphen, so key PAC-123 yields 123,
                                // which is the id later searched for in commit messages.
                                String[] keys = i.getBugkey().split("-");
                                String k = keys[keys.length-1];
                                //when filtering, only bugs created after dp are kept
                                if(d.after(dp) || !filterDates){
                                    list.addReportedBug(k, i.getReporter().getUsername(), i.getCreatedDate(), i.getUpdatedDate(), i.getResolution().getContent(), i.getTitle());
                                }
                            }
                        }
                    }catch(FileNotFoundException | JAXBException e){
                        throw new RuntimeException(e);
                    }
                }
            }
        } catch (JAXBException | IOException e) {
            throw new RuntimeException(e);
        }
    }
    
}
