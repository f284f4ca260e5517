/*
 * Lists a file's revision history from SVN. getHistory asks the repository for every revision of
 * the path from revision 0 up to the changed file's own revision. A handler receives each revision
 * through the library's callbacks, prints its path, revision, date and properties, and wraps it in
 * a FileRevision. Only the revision metadata is kept; the text deltas are ignored. The constructor
 * runs this lookup once, and getRevisions returns the stored list.
 */
package repository;

import java.util.ArrayList;
import java.util.List;

public class FileHistoryFinder {

    private final ChangedFile changedFile;
    private final List<FileRevision> revisions;

    /**
     * Queries the repository immediately, so construction fails with SVNException when the history
     * cannot be read.
     */
    public FileHistoryFinder(ChangedFile cf) throws org.tmatesoft.svn.core.SVNException {
        changedFile = cf;
        revisions = getHistory(changedFile);
    }

    public List<FileRevision> getRevisions() {
        return revisions;
    }

    /**
     * Retrieves the committed date from the given revision properties.
     *
     * @param properties properties of a revision
     * @return the committed date
     */
    public static org.tmatesoft.svn.core.internal.util.SVNDate getCommittedDate(org.tmatesoft.svn.core.SVNProperties properties) {
        // Reads the svn:date revision property as a string and parses it into an SVNDate.
        String committedDateString = properties.getStringValue(org.tmatesoft.svn.core.SVNRevisionProperty.DATE);
        return org.tmatesoft.svn.core.internal.util.SVNDate.parseDate(committedDateString);
    }

    public static List<FileRevision> getHistory(ChangedFile changedFile) throws org.tmatesoft.svn.core.SVNException {
        // Uses the repository of the commit's SVNConnection, so the commit needs setSvn before
        // this is called.
        return getHistory(changedFile, changedFile.getCommit().getSvn().getRepository());
    }

    public static List<FileRevision> getHistory(ChangedFile changedFile, org.tmatesoft.svn.core.io.SVNRepository repos) throws org.tmatesoft.svn.core.SVNException {
        // Always starts at revision 0, so the list covers the file's whole history up to its
        // revision.
        return getHistory(changedFile.getPath(), 0L, changedFile.getRevision(), repos);
    }

    public static List<FileRevision> getHistory(String path, long start, long end, org.tmatesoft.svn.core.io.SVNRepository repos) throws org.tmatesoft.svn.core.SVNException {
        final ArrayList<FileRevision> revisions = new ArrayList<>();

        long startRev = start;
        long endRev = end;

        // Collects every revision of the file between startRev and endRev.
        org.tmatesoft.svn.core.io.ISVNFileRevisionHandler rh = new org.tmatesoft.svn.core.io.ISVNFileRevisionHandler() {
            
            @Override
            public void openRevision(org.tmatesoft.svn.core.io.SVNFileRevision fileRevision) throws org.tmatesoft.svn.core.SVNException {
                org.tmatesoft.svn.core.internal.util.SVNDate dd = getCommittedDate(fileRevision.getRevisionProperties());
                System.out.println("openRevision: " + fileRevision.getPath() + ":" + fileRevision.getRevision() + " " + dd);
                System.out.println("\t" + fileRevision.getPropertiesDelta());
                System.out.println("\t" + fileRevision.getRevisionProperties());
                System.out.println("\t" + fileRevision.getProperties());
                if ( fileRevision.isResultOfMerge() )
                {
                    System.out.println( "MERGE" );
                }
                // Each opened revision adds one entry, in the order the repository delivers them.
                FileRevision fr = new FileRevision(fileRevision);
                revisions.add(fr);
            }

            
            @Override
            public void closeRevision(String token) throws org.tmatesoft.svn.core.SVNException {
                // do nothing atm
            }

           
            @Override
            public void applyTextDelta(String path, String baseChecksum) throws org.tmatesoft.svn.core.SVNException {
                // do nothing..
            }

            
            @Override
            public java.io.OutputStream textDeltaChunk(String path, org.tmatesoft.svn.core.io.diff.SVNDiffWindow diffWindow) throws org.tmatesoft.svn.core.SVNException {
                // Returning null collects no delta data; only the metadata from openRevision is
                // kept.
                return null;
            }

            
            @Override
            public void textDeltaEnd(String path) throws org.tmatesoft.svn.core.SVNException {
            }
        };

        // Merged revisions are included and show as MERGE in the printed trace. The handler runs
        // during this call, so the list is complete when the call returns.
        repos.getFileRevisions(path, startRev, endRev, true, rh);

        return revisions;
    }

}
