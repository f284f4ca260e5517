/*
 * Turns annotate callbacks into SvnAnnotateLine records stored in a shared SvnAnnotationLines map
 * keyed by line number. getAnnotation creates one handler per blame and reads the filled map
 * afterwards.
 */
package szz;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import kit.ISVNAnnotateHandler;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNFormatUtil;

public class SvnAnnotationHandler implements ISVNAnnotateHandler {

    private final SvnAnnotationLines lines;

    public SvnAnnotationHandler(SvnAnnotationLines lines) {
        this.lines = lines;
    }

    @Override
    public void handleLine(Date date, long revision, String author, String line) {
        try {
            // This overload has no line number, so each line it reports goes under the next key.
            handleLine(date, revision, author, line, null, -1, null, null, lines.size());
        } catch (SVNException ex) {
            Logger.getLogger(SvnAnnotationHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void handleLine(Date date, long revision, String author, String line, Date mergedDate, long mergedRevision, String mergedAuthor, String mergedPath, int lineNumber) throws SVNException {
        String revStr = "";
        String authorStr = "";
        // A negative revision leaves the revision text empty. Otherwise formatString pads it to
        // six characters, and pads a non-null author to ten.
        if (revision >= 0) {
            revStr = SVNFormatUtil.formatString(Long.toString(revision), 6, false);
        }
        if (author != null) {
            authorStr = SVNFormatUtil.formatString(author, 10, false);
        }
        SvnAnnotateLine aLine = new SvnAnnotateLine(lineNumber, revStr, authorStr, date, line);
        // put replaces any earlier line stored under the same number.
        lines.put(lineNumber, aLine);
    }

    @Override
    public boolean handleRevision(Date date, long revision, String author, File file) throws SVNException {
        return false;
    }

    @Override
    public void handleEOF() throws SVNException {
    }

}
