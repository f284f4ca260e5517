/*
 * Collects the log history of one file, walking back from a given revision until it reaches the
 * snapshot date, while following the file through copies. getHistory and getChangedFileHistory run
 * an SVN log from a revision down to 0, using the private constructor as the handler. For every
 * entry until the first one dated at or before the snapshot, handleLogEntry records a LogFileEntry
 * under the path it is tracking at that point. When an entry copied the tracked path, the copy
 * source becomes the tracked path from then on. The main method runs getHistory on one file from
 * the halo properties and prints each entry.
 */
package szz.nick;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.io.SVNRepository;

import repository.ChangedFile;

import szz.PropertyHandler;
import szz.SVNConnection;

/*
 * Collects the log entries of a file back to the snapshot date
 * Handles moving to a new file
 */
public class LogEntryPreviousRevFinder implements ISVNLogEntryHandler {

    private String interestingFile;
    private String previousPath;
    private long thisRevision;
    private long previousRevision;
    private boolean isSuccess;
    private List<LogFileEntry> list;
    private Date date;
    private String path;

    /**
     * This constructor leaves list, date and path unset, but handleLogEntry reads all three, so
     * only instances from the private constructor can act as log handlers.
     */
    public LogEntryPreviousRevFinder(String interestingFile, long revision) {
        this.interestingFile = interestingFile;
        thisRevision = revision;
        this.isSuccess = false;
    }

    private LogEntryPreviousRevFinder(List<LogFileEntry> result, Date snapshotDate, String path) {
        this.list = result;
        this.date = snapshotDate;
        this.path = path;
    }

    @Override
    public void handleLogEntry(SVNLogEntry logEntry) throws SVNException {
        // The entry that first reaches the snapshot date is still added, because the add comes
        // before the check. Every entry after it is dropped.
        if (!isSuccess) {
            list.add(new LogFileEntry(logEntry, path));
        }

        // Comparing toString forms treats dates that are equal to the second as reaching the
        // snapshot, even when their milliseconds differ.
        if (logEntry.getDate().before(date) || logEntry.getDate().toString().equals(date.toString())) {
            isSuccess = true;
        }
        Map<String, SVNLogEntryPath> grr = logEntry.getChangedPaths();
        for (String key : grr.keySet()) {
            SVNLogEntryPath value = grr.get(key);

            String copyPath = value.getCopyPath();
            String newPath = value.getPath();

            // When this entry copied the tracked path from elsewhere, later (older) entries are
            // recorded under the copy's source.
            if (copyPath != null && path.equals(newPath)) {
                System.out.println("mv path");
                System.out.println("\t" + path);
                path = copyPath;
                System.out.println("\t" + path);
                System.out.println("");

            }
        }

    }

    public long getPreviousRevision() {
        return previousRevision;
    }

    private void grr(String workingFileName, String interestingPath) throws SVNException {
        LogEntryPreviousRevFinder handler = new LogEntryPreviousRevFinder(workingFileName.substring(interestingPath.length()), thisRevision);
        SVNRepository repository = null;
        long i = 1;
        repository.log(new String[]{workingFileName}, thisRevision,
                0, true, false, i, handler);
    }

    /**
     * Because the handler fills result as entries arrive, a failure part-way is only printed and
     * the caller gets the entries collected so far.
     */
    public static List<LogFileEntry> getHistory(SVNRepository repo, String file, String filterPath, long revision, Date snapshotDate) throws SVNException {
        List<LogFileEntry> result = new ArrayList<LogFileEntry>();

        LogEntryPreviousRevFinder handler = new LogEntryPreviousRevFinder(result, snapshotDate, filterPath);
        try {
            long endRevision = 0;
            repo.log(new String[]{file}, revision,
                    endRevision, true, true, handler);
        } catch (Exception ex) {
            System.out.println("Problem with file: " + file);
        }

        return result;
    }

    /**
     * Unlike getHistory, log errors propagate here. Each collected entry becomes one ChangedFile,
     * in log order.
     */
    public static List<ChangedFile> getChangedFileHistory(SVNRepository repo, String file, String path, long revision, Date snapshotDate) throws SVNException {
        List<ChangedFile> result = new ArrayList<ChangedFile>();

        List<LogFileEntry> tmp = new ArrayList<LogFileEntry>();
        LogEntryPreviousRevFinder handler = new LogEntryPreviousRevFinder(tmp, snapshotDate, path);
        repo.log(new String[]{file}, revision,
                0L, true, true, handler);
        //create a ChangedFile for each log entry
        for (LogFileEntry x : tmp) {
            result.add(ChangedFile.createChangedFile(x, repo));
        }

        return result;
    }

    /**
     * Reads the halo properties, connects to the root plus the first path and first project, and
     * prints the history found for one test file.
     */
    public static void main(String[] args) throws SVNException, ParseException {

        PropertyHandler props = new PropertyHandler("halo.properties");
        String root = props.get("root", null);
        String[] paths = props.getProperties("paths");
        String[] projects = props.getProperties("projects");

        String lpath = paths[0] + projects[0];
        System.out.println("" + root + lpath);

        SVNConnection svn = new SVNConnection("", "", root + lpath);
        SVNRepository repo = svn.getRepository();

        String ssd = props.get("snapshotDate", "");
        ssd = "Fri Dec 31 11:38:35 GMT 2010";
        String df = props.get("dateFormat", "");
        DateFormat dateFormat = new SimpleDateFormat(df);
        Date snapshotDate = dateFormat.parse(ssd);
        snapshotDate = new Date(0, 0, 0);
        long snapshotRevision = 0;
        long expectedRev = 251370;
        snapshotRevision = repo.getDatedRevision(snapshotDate);
        System.out.println("expected=" + expectedRev);

        String path = "src/test-support/com/easynet/halo/model/DeliveryDetailsBuilder.java";
        System.out.println("" + root + lpath + path);
        List<LogFileEntry> result = LogEntryPreviousRevFinder.getHistory(repo, path, "/trunk/netstream/halo-lhc/halo/halo-core/" + path, 248175, snapshotDate);

        for (LogFileEntry entry : result) {
            System.out.println("" + entry.getRevision() + "\t" + entry.getDate() + "\t" + entry.getPath() + "\t" + entry.getAuthor() + "\t" + entry.getMessage() + "");
        }

        System.out.println("last revision shown should be 107265");
    }
}
