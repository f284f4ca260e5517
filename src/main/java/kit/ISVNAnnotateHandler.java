/*
 * Redeclares each SVNKit annotate callback with the same signature. A class implementing this
 * interface therefore satisfies the library's handler and can be passed wherever SVNKit expects
 * one.
 */
package kit;

import java.io.File;
import java.util.Date;

import org.tmatesoft.svn.core.SVNException;

public interface ISVNAnnotateHandler extends org.tmatesoft.svn.core.wc.ISVNAnnotateHandler {

    @Override
    void handleLine(Date date, long revision, String author, String line) throws SVNException;

    /**
     * The merge-aware overload also carries the merged revision's date, author, path and the line
     * number.
     */
    @Override
    void handleLine(Date date, long revision, String author, String line, Date mergedDate, long mergedRevision, String mergedAuthor, String mergedPath, int lineNumber) throws SVNException;

    @Override
    boolean handleRevision(Date date, long revision, String author, File file) throws SVNException;

    @Override
    void handleEOF() throws SVNException;

}
