package szz.nick;

import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

/**
 * Pairs a fix commit with the changed path in which it removed a defect.
 */
public class BugPoint {
    SVNLogEntry entry;
    SVNLogEntryPath path;

    public BugPoint(SVNLogEntry entry, SVNLogEntryPath path) {
        this.entry = entry;
        this.path = path;
    }

}
