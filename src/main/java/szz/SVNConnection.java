/*
 * Connects to a Subversion repository through SVNKit and answers the questions of
 * IRepositoryConnection: the full commit log, per-line annotation of a file, the newest revision
 * touching a line range, and checkouts or updates of working copies. The constructor opens the
 * shared repository session, which parseRepoLog, getRepository and loadLogEntries then use.
 * Annotation, checkout and diff calls instead build their own client manager from the stored URL
 * or a given file URL. Most SVN failures are logged and leave an empty or partial result, while
 * parseRepoLog rethrows them as unchecked exceptions.
 */
package szz;

import RepositoryConnection.IRepositoryConnection;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.dav.http.DefaultHTTPConnectionFactory;
import org.tmatesoft.svn.core.internal.io.dav.http.IHTTPConnectionFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.ISVNSession;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.ISVNDiffStatusHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNDiffStatus;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.core.wc2.SvnCleanup;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import repository.Commit;
import repository.CommitList;

public class SVNConnection implements IRepositoryConnection {

    /**
     * Shared by every instance and set only when a cleanup attempt throws. After that, locked
     * working copies are no longer cleaned before retrying, and nothing shown resets it.
     */
    static boolean triedCleanup = false;
    /**
     * Kept so checkAndReturnRepository can rebuild the session with the same URL and credentials.
     * sandBoxUrl records the last checkout location.
     */
    String username, password, url, sandBoxUrl;

    /**
     * Demo run against a local file repository. It computes the paths changed in one revision and
     * discards them, then prints each log entry in a revision range with its changed paths.
     */
    public static void main(String[] args) throws ParseException, SVNException {
        SVNConnection svn = new SVNConnection("", "", "file:///E:/SVNRepos/eclemma/");
        long revisionNumber = 1328;
        svn.calculateChangedPaths(revisionNumber);
        ArrayList<SVNLogEntry> logs = svn.loadLogEntries(revisionNumber, 1335);
        for (SVNLogEntry logEntry : logs) {
            System.out.println(logEntry.getRevision());
            for (String changedPath : logEntry.getChangedPaths().keySet()) {
                System.out.println(changedPath);
            }
        }
    }

    long startRevision = 0;
    long endRevision = SVNRepository.INVALID_REVISION; // HEAD (the latest) revision

    /**
     * Session opened by setUpRepositoryConnection and replaced each time that method runs again.
     */
    SVNRepository repository;

    /**
     * The session is opened during construction, so an SVNException while connecting is logged
     * here rather than thrown to the caller.
     */
    public SVNConnection(String username, String password, String repoUrl) {
        this.username = username;
        this.password = password;
        this.url = repoUrl;
        sandBoxUrl = "";
        setUpRepositoryConnection(repoUrl, username, password);

    }

    @Override
    public void setUpRepositoryConnection(String repoUrl, String username, String password) {
        IHTTPConnectionFactory factory = new DefaultHTTPConnectionFactory(null, true, null);
        try {
            if (repository != null) {
                repository.closeSession();
            }
            // "http:" and "https:" URLs go through DAV, "file:" URLs to the local repository and
            // "svn:" or "svn+ssh:" URLs through the svn protocol. Other schemes keep the previous
            // value, which is null on the first call, before the authentication manager is set.
            if (repoUrl.startsWith("http")) {
                DAVRepositoryFactory.setup(factory);
                ISVNSession session = ISVNSession.KEEP_ALIVE;
                repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl), session);
            } else if (repoUrl.startsWith("file:")) {
                FSRepositoryFactory.setup();
                repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl), ISVNSession.KEEP_ALIVE);
            } else if (repoUrl.startsWith("svn")) {
                SVNRepositoryFactoryImpl.setup();
                repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(repoUrl), ISVNSession.KEEP_ALIVE);
            }

            // The default manager answers authentication requests with the given username and
            // password, which may be empty strings as in main.
            ISVNAuthenticationManager authManager = SVNWCUtil.createDefaultAuthenticationManager(username, password);
            repository.setAuthenticationManager(authManager);
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void parseRepoLog(CommitList list) {
        try {
            // Fetches every log entry for the repository root from startRevision to endRevision,
            // with changed paths and strict node history. Each entry is wrapped in a Commit bound
            // to this same session and appended in the order the log returns them.
            Collection<SVNLogEntry> logs = repository.log(new String[]{""}, null, startRevision, endRevision, true, true);
            for (SVNLogEntry e : logs) {
                list.add(new Commit(e, repository));
            }
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
            // Unlike the other methods, a log failure is rethrown, so the caller does not carry on
            // as if the log were complete.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public String getInsertionPoint(String commit, String file, int startLine, int endLine) {
        String insertionPoint = "";
        SvnAnnotationLines annotations = getAnnotation(commit, file);
        Date earliestDate = null;
        if (!annotations.isEmpty()) {
            for (int i = startLine; i <= endLine; i++) {
                SvnAnnotateLine line = annotations.get(i - 1);
                if (line != null) {
                    String revision = line.getCommit();
                    Date thisDate = line.getDate();
                    // The first line sets the reference date. A later line dated after it
                    // becomes the result and the new reference, so the answer is the newest
                    // line's revision.
                    if (earliestDate == null) {
                        earliestDate = thisDate;
                        // The annotation handler pads the revision text to a fixed width, so it is
                        // trimmed here.
                        insertionPoint = revision.trim();
                    } else if (thisDate.after(earliestDate)) {
                        earliestDate = thisDate;
                        insertionPoint = revision.trim();
                    }
                } else {
                    System.out.println("hmmmmmmmm"); //something went wrong
                    return insertionPoint;
                }
            }
            return insertionPoint;
        } else {
            return insertionPoint;
        }
    }

    @Override
    public SvnAnnotationLines getAnnotation(String commit, String file) {
        SvnAnnotationLines lines = new SvnAnnotationLines();
        SVNURL fileUrl;
        SVNClientManager cm = SVNClientManager.newInstance();
        try {
            fileUrl = SVNURL.parseURIEncoded(file);
            int commitInt = Integer.parseInt(commit);
            SVNLogClient logClient = cm.getLogClient();
            logClient.doAnnotate(fileUrl, SVNRevision.create(commitInt - 1), SVNRevision.create(1), SVNRevision.create(commitInt - 1), new SvnAnnotationHandler(lines), null);
        } catch (SVNException ex) {
            // A path that is not a file at commit-1 yields an empty annotation, which
            // getInsertionPoint turns into "". Other SVN errors are logged, and the lines gathered
            // so far are returned.
            if (ex.getErrorMessage().getErrorCode().getCode() == SVNErrorCode.FS_NOT_FILE.getCode()) {
                System.out.println("File: " + file + " was created at revision " + commit + "\n File ignored.");
                return lines;
            }
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Disposing in finally releases the client manager on every path, including the early
            // return.
            cm.dispose();
        }
        return lines;
    }

    @Override
    public void remoteCheckoutCommit(Date date) {
        SVNURL fileUrl;
        try {
            fileUrl = SVNURL.parseURIEncoded(url);
            SVNUpdateClient update = SVNClientManager.newInstance().getUpdateClient();
            update.setIgnoreExternals(false);
            update.doCheckout(fileUrl, new File(Cmd.getRoot() + "/snapshot/netstream"), SVNRevision.HEAD, SVNRevision.create(date), SVNDepth.INFINITY, true);
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void localCheckout(Date date, String localUrl) {
        try {
            SVNUpdateClient update = SVNClientManager.newInstance().getUpdateClient();
            update.setIgnoreExternals(false);
            update.doUpdate(new File(localUrl), SVNRevision.create(date), SVNDepth.INFINITY, true, true);
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void checkoutRepository(Date date, String repoLoc) {
        sandBoxUrl = repoLoc;
        File repoDir = new File(repoLoc);
        // mkdir creates only the last directory level, so the parent of repoLoc must already
        // exist.
        if (!repoDir.exists()) {
            repoDir.mkdir();
        }
        SVNURL fileUrl;
        try {
            fileUrl = SVNURL.parseURIEncoded(url);
            SVNUpdateClient update = SVNClientManager.newInstance().getUpdateClient();
            update.setIgnoreExternals(false);
            update.doCheckout(fileUrl, repoDir, SVNRevision.HEAD, SVNRevision.create(date), SVNDepth.INFINITY, true);
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Static, so it needs no session and works on any working copy path. A cleanup that succeeds
     * leaves triedCleanup false, so a further lock error triggers another cleanup and retry.
     */
    public static void updateRepository(long revision, String repoLoc) {
        try {
            SVNUpdateClient update = SVNClientManager.newInstance().getUpdateClient();
            update.setIgnoreExternals(false);
            update.doUpdate(new File(repoLoc), SVNRevision.create(revision), SVNDepth.INFINITY, true, true);
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
            // On a locked working copy, one cleanup of the working copy, breaking its locks, is run,
            // and then the update is retried recursively.
            if (ex.getErrorMessage().getErrorCode().getCode() == SVNErrorCode.WC_LOCKED.getCode() && !triedCleanup) {
                SvnOperationFactory factory = new SvnOperationFactory();
                SvnCleanup cleanup = factory.createCleanup();
                cleanup.addTarget(SvnTarget.fromFile(new File(repoLoc)));
                // Breaking locks removes existing working-copy locks before the retried update.
                cleanup.setBreakLocks(true);
                try {
                    cleanup.run();
                } catch (SVNException ex1) {
                    triedCleanup = true;
                    Logger.getLogger(SVNConnection.class
                            .getName()).log(Level.SEVERE, null, ex1);
                }
                updateRepository(revision, repoLoc);
            }
        }
    }

    public void setSandboxUrl(String url) {
        sandBoxUrl = url;
    }

    public SVNRepository getRepository() {
        return repository;
    }

    /**
     * Rebuilds the session from the stored URL and credentials on every call, closing the previous
     * one, before returning it.
     */
    public SVNRepository checkAndReturnRepository() {
        setUpRepositoryConnection(url, username, password); //just incase it is bad
        return repository;
    }

    /**
     * Lists the paths that differ between revision-1 and revision across the whole tree at the
     * stored URL; for example, revision 1328 compares 1327 with 1328. On an SVN error the list
     * holds only the paths gathered before it.
     */
    public ArrayList<String> calculateChangedPaths(long revision) {
        final ArrayList<String> result = new ArrayList<>();
        long previousRevision = revision - 1;
        SVNClientManager cm = SVNClientManager.newInstance();
        try {
            SVNURL svnurl = SVNURL.parseURIEncoded(url);
            cm.getDiffClient().doDiffStatus(svnurl, SVNRevision.create(previousRevision), svnurl, SVNRevision.create(revision), SVNDepth.INFINITY, false, new ISVNDiffStatusHandler() {
                @Override
                public void handleDiffStatus(SVNDiffStatus diffStatus) throws SVNException {
                    result.add(diffStatus.getPath());
                }
            });
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            cm.dispose();
        }

        return result;
    }

    /**
     * Reads the log of the fixed path /eclemma/trunk through the shared session, with changed
     * paths and without strict node history, so copies are followed. Failures are logged, and the
     * list may be empty or partial.
     */
    public ArrayList<SVNLogEntry> loadLogEntries(long startRevision, long endRevision) {
        ArrayList<SVNLogEntry> list = new ArrayList<>();
        try {
            SVNRepository repos = getRepository();
            repos.log(new String[]{"/eclemma/trunk"}, list, startRevision, endRevision, true, false);
        } catch (SVNException ex) {
            Logger.getLogger(SVNConnection.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }
}
