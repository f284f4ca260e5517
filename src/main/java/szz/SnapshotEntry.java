/*
 * Pairs a directory entry with the path of its parent directory and the repository it came from.
 * getName joins the path and entry name into a full path, while author, message, date and revision
 * are read from the entry.
 */
package szz;

import java.util.Date;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.io.SVNRepository;

public class SnapshotEntry {

    private final SVNDirEntry entry;
    private final String path;
    private SVNRepository repos;

    /**
     * Leaves repos null, so getRepository returns null for entries built here.
     */
    private SnapshotEntry(SVNDirEntry entry, String path) {
        this.entry = entry;
        this.path = path;
    }

    //don't expose 
    SnapshotEntry(SVNDirEntry entry, String path, SVNRepository repository) {
        this.entry = entry;
        this.path = path;
        this.repos = repository;
    }

    public SVNRepository getRepository() {
        return repos;
    }

    public SVNDirEntry getEntry() {
        return entry;
    }

    public String getAuthor() {
        return entry.getAuthor();
    }

    public String getCommitMessage() {
        return entry.getCommitMessage();
    }

    public String getName() {
        // For example, path "src/lib" with name "A.java" gives "src/lib/A.java", and path "" gives
        // "A.java".
        return (path.equals("") ? "" : (path + "/")) + entry.getName();
    }

    public Date getDate() {
        return entry.getDate();
    }

    public long getRevision() {
        return entry.getRevision();
    }
}
