/*
 * Pairs one SVN log entry with the path under which it was recorded, and passes revision, date,
 * author and message straight through to that entry. The path lookups search the entry's changed
 * paths.
 */
package szz.nick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

public class LogFileEntry {
    String path;
    SVNLogEntry entry;

    public LogFileEntry(SVNLogEntry entry, String cpath) {
        this.path = cpath;
        this.entry = entry;
    }

    public long getRevision() {
        return entry.getRevision();
    }

    public Date getDate() {
        return entry.getDate();
    }

    public String getAuthor() {
        return entry.getAuthor();
    }

    public String getMessage() {
        return entry.getMessage();
    }

    @Deprecated
    public String getPath() {
        List<SVNLogEntryPath> z = new ArrayList<>(entry.getChangedPaths().values());
        // Returns whichever changed path the map yields first. With no changed paths, get(0)
        // throws.
        return z.get(0).getPath();
    }

    // find the path in the change set
    public String getPath(String correctPath) {
        String result = null;
        for (SVNLogEntryPath entryPath : entry.getChangedPaths().values()) {
            if (entryPath.getPath().endsWith(correctPath)) {
                result = entryPath.getPath();
                break;
            }
        }

        return result;
    }
}
