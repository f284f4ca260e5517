/*
 * Builds one SVN revision from its log entry. Every changed path becomes a ChangedFile, linked to
 * its predecessor from the global Cmd.fileMap, and added or modified .java files are parsed from
 * contents fetched at this revision. Each file is registered in that map only after linking and
 * parsing, so commits built later can find it as their predecessor. The other methods aggregate
 * over the files: findInsertionCommit takes the newest origin commit of the methods, and markBugs
 * and getAllMethods merge per-file results.
 */
package repository;

import bugs.ReportedBug;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import szz.Cmd;

/**
 * Represents a commit info from the SVN server.
 * 
 * This is the container of changed files which in term are containers of methods.
 */
public class Commit implements Comparable<Commit> {

    /**
     * Ordered by ChangedFile's natural ordering.
     */
    private TreeSet<ChangedFile> files = new TreeSet<>();
    /**
     * Read only by getCommitId when id is absent; getRevision derives its value from id instead.
     */
    private String revision;
    private String author;
    private String date;
    private String message;
    /**
     * Stays null after the no-argument constructor until setId or getCommitId fills it.
     */
    private Long id = null;
    private org.tmatesoft.svn.core.io.SVNRepository repos;
    private szz.SVNConnection svn;

    public Commit() {
    }

    /**
     * Each changed path is linked to its previous version: the copy source as it was at its copy
     * revision, or otherwise the newest known file at the same path.
     */
    public Commit(org.tmatesoft.svn.core.SVNLogEntry log, org.tmatesoft.svn.core.io.SVNRepository repos) {
        this.repos = repos;

        this.id = log.getRevision();
        this.author = log.getAuthor();

        realDate = log.getDate();

        // The readable date string is Date.toString of the log date, not a fixed format.
        this.date = realDate.toString();

        this.message = log.getMessage();

        Map<String, org.tmatesoft.svn.core.SVNLogEntryPath> map = log.getChangedPaths();
        log.getRevisionProperties();

        for (String x : map.keySet()) {
            org.tmatesoft.svn.core.SVNLogEntryPath entry = map.get(x);

            ChangedFile f = ChangedFile.createChangedFile(entry, this);
            files.add(f);

            String path = entry.getCopyPath();
            long rev = -1;
            // Without a copy source, the predecessor is the newest known file at the same path
            // (rev stays -1). With one, it is the source as it was at its copy revision.
            if (path == null) {
                path = entry.getPath();
            } else {
                rev = entry.getCopyRevision();
            }

            // The lookup runs before this file is added to fileMap below, so the new file cannot
            // be found as its own predecessor.
            ChangedFile last = getLastFile(path, rev);

            if (last != null) {
                if (last.equals(f)) {
                    // it's possible..
                }
                last.setNext(f);
                f.setPrev(last);
            }

            // Only added and modified .java files are parsed. An add that is a copy is parsed
            // against its source, a plain add on its own, and a modify with a copy source goes
            // through the merge parse. Other change types and other paths are only linked and
            // registered.
            if ('A' == entry.getType() && entry.getPath().toLowerCase().endsWith(".java")) {
                if (entry.getCopyPath() != null) {
                    f.parseSource(this.getFileContents(repos, entry.getPath(), id), last);
                } else {
                    f.parseSourceAdd(this.getFileContents(repos, entry.getPath(), id));
                }
            } else if ('M' == entry.getType() && entry.getPath().toLowerCase().endsWith(".java")) {
                if (entry.getCopyPath() != null) {
                    f.parseSourceMerge(this.getFileContents(repos, entry.getPath(), id), last);
                } else {
                    f.parseSource(this.getFileContents(repos, entry.getPath(), id), last);
                }
            }

            // Registration comes last, after linking and parsing.
            szz.Cmd.fileMap.add(f);

            if (f.getPath().toLowerCase().endsWith(".java")) {
            }
        }
    }

    public void markAsFixed(Bug bug) {

        long latest = findInsertionCommit();

        for (ChangedFile cf : this.getFiles()) {
            for (Method m : cf.getMethods().values()) {

                if (m.isRealCode() && m.getPrev() != null && m.getPrev().isRealCode()) {

                    m.getPrev();
                    ChangedMethod origin = m.getOrigin();
                    if (origin != null) {

                        if (origin.getChangedFile().getCommit().getCommitId() > latest) {
                            latest = origin.getChangedFile().getCommit().getCommitId();
                        }
                    }

                }
            }
        }
    }

    /**
     * Takes the highest commit id among the origins of methods that are real code and whose
     * previous version is also real code. For example, origins at 12 and 30 give 30; the result is
     * 0 when no method qualifies.
     */
    public long findInsertionCommit() {
        long latest = 0;

        for (ChangedFile cf : this.getFiles()) {
            for (Method m : cf.getMethods().values()) {

                if (m.isRealCode() && m.getPrev() != null && m.getPrev().isRealCode()) {

                    m.getPrev();
                    ChangedMethod origin = m.getOrigin();
                    if (origin != null) {

                        if (origin.getChangedFile().getCommit().getCommitId() > latest) {
                            latest = origin.getChangedFile().getCommit().getCommitId();
                        }
                    }

                }
            }
        }

        return latest;
    }

    /**
     * Returns null when checkPath or getFile fails, or when the path is missing or a directory.
     * Bytes are decoded with the platform default charset.
     */
    public String getFileContents(org.tmatesoft.svn.core.io.SVNRepository repos, String filePath, long revision) {
        org.tmatesoft.svn.core.SVNNodeKind nodeKind = null;

        try {
            // checkPath runs first so a missing path or a directory is reported and skipped before
            // any download.
            nodeKind = repos.checkPath(filePath, revision);
        } catch (org.tmatesoft.svn.core.SVNException ex) {
            Logger.getLogger(Commit.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        if (nodeKind == org.tmatesoft.svn.core.SVNNodeKind.NONE) {
            System.err.println("There is no entry at '" + filePath + "'. Probably a delete?");
            return null;
        } else if (nodeKind == org.tmatesoft.svn.core.SVNNodeKind.DIR) {
            System.err.println("The entry at '" + filePath + "' is a directory while a file was expected.");
            return null;
        }

        // Get file contents. We use an output stream to copy the file into.
        org.tmatesoft.svn.core.SVNProperties fileProperties = new org.tmatesoft.svn.core.SVNProperties();
        // The whole file is buffered in memory before it is decoded.
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();

        try {
            // Checks up if the specified path/file is a file and gets the contents of a file or just its properties (along with type and other info).
            repos.getFile(filePath, revision, fileProperties, baos);
        } catch (org.tmatesoft.svn.core.SVNException e) {
            Logger.getLogger(Commit.class.getName()).log(Level.SEVERE, null, e);
            return null;
        }

        return baos.toString();

    }

    public TreeSet<ChangedFile> getFiles() {
        return files;
    }

    public void setFiles(TreeSet<ChangedFile> files) {
        this.files = files;
    }

    public String getRevision() {
        // Built from id, so it reads "null" when id was never set, even if setRevision was called.
        return id + "";
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private Date realDate = null;

    public Date getRealDate() {
        if (realDate == null) {
        }
        return realDate;
    }

    public long getCommitId() {
        if (this.getId() == null) {
            // Parses the revision string once and stores it as id; a null or non-numeric revision
            // throws NumberFormatException.
            setId(Long.parseLong(revision));
        }
        return this.getId();
    }

    @Override
    public int compareTo(Commit o) {
        // Ascending by id: 10 against 7 gives 3, so 10 sorts later. Sorted sets treat commits with
        // equal ids as duplicates, and a null id on this side throws NullPointerException.
        return (int) (this.getId() - o.getCommitId());
    }

    public void setRealDate(Date realDate) {
        this.realDate = realDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    private ChangedFile getLastFile(String path, long rev) {
        ChangedFile f;
        // With rev below 0, gives the greatest file for the path by ChangedFile order. Otherwise
        // gives the last file whose commit id is at most rev, the file as it was at rev. Gives null
        // when the path is unknown or nothing matches.
        TreeSet<ChangedFile> l = Cmd.fileMap.get(path);

        if (rev < 0) {
            if (l != null) {
                // Relies on the set being non-empty; FileMap.add never stores an empty set.
                return l.last();
            } else {
                return null;
            }
        } else {
            f = null;
            if (l != null) {
                // The loop keeps overwriting f and relies on ascending order: files at commits 5,
                // 9 and 14 with rev 10 give the file from 9.
                for (ChangedFile cf : l) {
                    if (rev >= cf.getCommit().getId()) {
                        f = cf;
                    }
                }
            }
        }

        return f;
    }

    public Set<String> markBugs(ReportedBug bug, Date snapshotDate) {
        // Union of the ids each changed file reports, sorted with duplicates merged.
        TreeSet<String> markedBugs = new TreeSet<>();
        for (ChangedFile changedFile : files) {
            markedBugs.addAll(changedFile.markBug(bug, snapshotDate));
        }
        return markedBugs;
    }

    public Set<String> getAllMethods() {
        // Union of every changed file's method names, sorted and without duplicates.
        Set<String> set = new TreeSet<>();
        for (ChangedFile f : files) {
            set.addAll(f.allMethods());
        }
        return set;
    }

    public szz.SVNConnection getSvn() {
        return svn;
    }

    public void setSvn(szz.SVNConnection svn) {
        this.svn = svn;
    }

    public org.tmatesoft.svn.core.io.SVNRepository getRepos() {
        return repos;
    }

    public void setRepos(org.tmatesoft.svn.core.io.SVNRepository repos) {
        this.repos = repos;
    }
}
