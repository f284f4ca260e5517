/*
 * Reads the commit history of a Git repository on disk and offers Subversion blame and checkout
 * operations behind the same connection interface. The constructor opens the repository through
 * JGit and throws an unchecked exception if it cannot, so parseRepoLog always has a handle to
 * walk. getInsertionPoint builds on getAnnotation, which queries Subversion by file URL and
 * revision number. The three checkout methods fetch snapshots by date, either from the stored url
 * or into a local working copy.
 */
package RepositoryConnection;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.LogCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.internal.storage.file.FileRepository;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

import repository.Commit;
import repository.CommitList;

import szz.Cmd;
import szz.SvnAnnotateLine;
import szz.SvnAnnotationHandler;
import szz.SvnAnnotationLines;

public final class GitConnection implements IRepositoryConnection {

    String username;
    String password;
    /**
     * Kept for the checkout methods, which parse it as a Subversion URL; the Git handle is opened
     * from the adjusted copy instead.
     */
    String url;

    /**
     * With empty arguments, the suffix rule turns "" into "/.git" on any platform before opening;
     * each commit id from the log is then printed.
     */
    public static void main(String[] args) throws ParseException {
        GitConnection git = new GitConnection("", "", "");
        CommitList list = new CommitList();
        git.parseRepoLog(list);
        for (Commit c : list.getCommits()) {
            System.out.println(c.getCommitId());
        }
    }
    long startRevision = 0L;
    long endRevision = -1L;
    /**
     * Set only by setUpRepositoryConnection; parseRepoLog reads it, so it must be opened first.
     */
    Git repository;
    
    public GitConnection(String username, String password, String repoUrl) {
        this.username = username;
        this.password = password;
        this.url = repoUrl;
        setUpRepositoryConnection(repoUrl, username, password);
    }

    @Override
    public void setUpRepositoryConnection(String repoUrl, String username, String password) {
        try {
            // Where the separator is "/", "proj" and "proj/" both become "proj/.git", while a path
            // that already contains ".git" anywhere is used unchanged.
            if (!repoUrl.contains(".git")) {
                if (!repoUrl.endsWith(File.separator)) {
                    repoUrl += "/";
                }
                repoUrl += ".git";
            }
            
            // If opening fails the error is thrown, so no connection is built without a repository.
            Repository repos = new FileRepository(repoUrl);
            repository = new Git(repos);
        } catch (IOException ex) {
            // Wrapping as unchecked lets the interface method keep its signature and makes the
            // constructor fail outright.
            throw new RuntimeException(ex);
        }
    }
    
    
    @Override
    public void parseRepoLog(CommitList list) {
        LogCommand log = repository.log();
        try {
            List<RevCommit> lr = new ArrayList<>();
            // The log is copied into a list so its size is known before numbering starts; with
            // three commits the newest gets id 3 and the oldest id 1.
            log.call().forEach(lr::add);
            // The log runs newest first, so ids count down from the number of commits.
            long id = lr.size();
            for(RevCommit rc : lr) {
                Commit c = new Commit();
                c.setId(id--);
                c.setAuthor(rc.getAuthorIdent().getName());
                c.setMessage(rc.getFullMessage());
                c.setRealDate(rc.getAuthorIdent().getWhen());
                // The text date is just Date.toString of the author time, so it follows the
                // default time zone.
                c.setDate(c.getRealDate().toString());
                list.add(c);
            }
        } catch (GitAPIException ex) {
            // Only call() throws GitAPIException, so when this branch runs no commit has been
            // added to the list.
            Logger.getLogger(GitConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }

    @Override
    public String getInsertionPoint(String commit, String file, int startLine, int endLine) {
        String insertionPoint = "";
        Date thisDate;
        Date earliestDate = null;

        SvnAnnotationLines annotations = getAnnotation(commit, file);
        if (!annotations.isEmpty()) {
            for (int i = startLine; i <= endLine; i++) {
                SvnAnnotateLine line = annotations.get(i - 1);
                // A null entry stops the scan, and the revision found so far is returned.
                if (line == null) {
                    System.out.println("hmmmmmmmm");
                    break;
                }
                String revision = line.getCommit();
                thisDate = line.getDate();
                if (earliestDate == null) {
                    earliestDate = thisDate;
                    insertionPoint = revision.trim();
                } else {
                    if (thisDate.after(earliestDate)) {
                        earliestDate = thisDate;
                        insertionPoint = revision.trim();
                    }
                }
            }

        }

        return insertionPoint;
    }

    @Override
    public SvnAnnotationLines getAnnotation(String commit, String file) {
        SvnAnnotationLines lines = new SvnAnnotationLines();
        SVNClientManager manager = SVNClientManager.newInstance();

        try {
            SVNURL fileUrl = SVNURL.parseURIEncoded(file);
            // A non-numeric commit throws NumberFormatException, which this catch does not handle,
            // so it reaches the caller after the finally block runs.
            int commitInt = Integer.parseInt(commit);
            SVNLogClient logClient = manager.getLogClient();

            // Blame runs from revision 1 to the revision just before the given one, pegged there,
            // so commit "42" is annotated as of revision 41.
            logClient.doAnnotate(fileUrl, SVNRevision.create(commitInt - 1), SVNRevision.create(1), SVNRevision.create(commitInt - 1), new SvnAnnotationHandler(lines), null);

        } catch (SVNException ex) {
            // An FS_NOT_FILE error is only printed to stdout, and the empty result is returned;
            // any other Subversion error is logged.
            if (ex.getErrorMessage().getErrorCode().getCode() == SVNErrorCode.FS_NOT_FILE.getCode()) {
                System.out.println("File: " + file + " was created at revision " 
                        + commit + "\n File ignored.");
            } else {
                Logger.getLogger(GitConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        } finally {
            // Runs on every path, including an uncaught NumberFormatException.
            manager.dispose();
        }
        return lines;
    }

    @Override
    public void remoteCheckoutCommit(Date date) {
        try {
            SVNURL fileUrl = SVNURL.parseURIEncoded(url);
            SVNUpdateClient update = SVNClientManager.newInstance().getUpdateClient();
            update.setIgnoreExternals(false);
            // Checks out the whole tree of url at the revision in effect on the given date, pegged
            // at HEAD, into a fixed snapshot folder under Cmd.getRoot(); unversioned files already
            // there are allowed.
            update.doCheckout(fileUrl, new File(Cmd.getRoot() + "/snapshot/netstream"), SVNRevision.HEAD, SVNRevision.create(date), SVNDepth.INFINITY, true);
        } catch (SVNException ex) {
            Logger.getLogger(GitConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void localCheckout(Date date, String localUrl) {
        try {
            SVNUpdateClient update = SVNClientManager.newInstance().getUpdateClient();
            update.setIgnoreExternals(false);
            // Updates an existing working copy to the revision in effect on the date, with full
            // depth made sticky.
            update.doUpdate(new File(localUrl), SVNRevision.create(date), SVNDepth.INFINITY, true, true);
        } catch (SVNException ex) {
            Logger.getLogger(GitConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void checkoutRepository(Date date, String repoLoc) {
        File repoDir = new File(repoLoc);
        if(!repoDir.exists()) {
            // mkdir creates only the last path element, and its result is not checked.
            repoDir.mkdir();
        }
        
        try {
            SVNURL fileUrl = SVNURL.parseURIEncoded(url);
            SVNUpdateClient update = SVNClientManager.newInstance().getUpdateClient();
            update.setIgnoreExternals(false);
            // The same dated checkout as remoteCheckoutCommit, but into the caller's folder.
            update.doCheckout(fileUrl, repoDir, SVNRevision.HEAD, SVNRevision.create(date), SVNDepth.INFINITY, true);
        } catch (SVNException ex) {
            Logger.getLogger(GitConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


}
