/*
 * Walks a repository directory tree at one revision, given directly or as the revision in effect
 * at a date, and records everything it finds. Both constructors pass each SnapshotEntry to a
 * consumer that stores a ChangedFile under the entry's full path, so files stays sorted by path.
 * collectEntries recurses depth-first into every directory and counts files and directories alike,
 * and the consumer sees each one.
 */
package szz;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

import repository.ChangedFile;

public class Snapshot {

    /**
     * Keyed by the path that SnapshotEntry.getName builds. Directories are stored too, because the
     * consumer receives every entry.
     */
    ConcurrentSkipListMap<String, ChangedFile> files;

    public Snapshot(SVNRepository repository, String path, Date date) {
        System.out.println("Starting to gather the snapshot");
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        files = new ConcurrentSkipListMap<>();
        Consumer<SnapshotEntry> consumer = (entry) -> {
            files.put(entry.getName(), ChangedFile.createChangedFile(entry, repository));
        };
        // An SVNException ends the snapshot, so it is never taken for complete.
        try {
            collectEntries(repository, path, date, consumer);
        } catch (SVNException e) {
            throw new RuntimeException(e);
        }
    }

    public ConcurrentSkipListMap<String, ChangedFile> getFiles() {
        return files;
    }

    /**
     * pathFilter is the directory the walk starts from, with "" meaning the session's root. The
     * printed count includes directories as well as files.
     */
    public Snapshot(SVNRepository repository, String pathFilter, long rev) {
        System.out.println("Starting to gather the snapshot");
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        files = new ConcurrentSkipListMap<>();
        Consumer<SnapshotEntry> consumer = (entry) -> {
            files.put(entry.getName(), ChangedFile.createChangedFile(entry, repository));
        };
        try {
            long n = collectEntries(repository, pathFilter, rev, consumer);
            System.out.println(" found " + n + " entries");
        } catch (SVNException sVNException) {
            System.out.println("svn exception");
            throw new RuntimeException(sVNException);
        }

    }

    /**
     * returns the number of entries collected
     *
     * @param repository
     * @param path
     * @param date
     * @param consumer
     * @return
     * @throws SVNException
     */
    static public long collectEntries(SVNRepository repository, String path, Date date, Consumer<SnapshotEntry> consumer) throws SVNException {
        // getDatedRevision gives the revision in effect at date, that is, the newest one committed
        // no later than it.
        long rev = repository.getDatedRevision(date);
        return collectEntries(repository, path, rev, consumer);
    }

    static public long collectEntries(SVNRepository repository, String path, long revision, Consumer<SnapshotEntry> consumer) throws SVNException {
        long n = 0;//includes diretories
        // Lists only the direct children of path at revision, without their properties.
        Collection localEntries = repository.getDir(path, revision, null, (Collection) null);
        for (Iterator iterator = localEntries.iterator(); iterator.hasNext();) {
            n++;
            SVNDirEntry entry = (SVNDirEntry) iterator.next();
            SnapshotEntry sse = new SnapshotEntry(entry, path, repository);
            if (consumer != null) {
                consumer.accept(sse);
            }
            if (entry.getKind() == SVNNodeKind.DIR) {
                // Child paths are joined with "/" except at the root: from "", directory src is
                // walked as src and its child lib as src/lib. Each call adds one per child plus
                // the counts returned for its subdirectories.
                n += collectEntries(repository, path.equals("") ? entry.getName() : (path + "/" + entry.getName()), revision, consumer);
            }
        }
        return n;
    }

    /**
     * Single-method interface so that main can hold printing lambdas for entries.
     */
    interface Print<T> {

        void print(T t);
    }

    /**
     * Manual check. It reads root, paths, projects, snapshotDate and dateFormat from
     * halo.properties, connects to root followed by the first path and project, and resolves the
     * snapshot date to a revision. It then prints that revision beside a fixed expected one with
     * their difference, and prints every collected entry with its file contents.
     */
    public static void main(String[] args) throws SVNException, ParseException {
        String root, lpath;
        String[] paths, projects;
        long rev, expectedRev;
        Date releaseDate;
        DateFormat dateFormat;
        String df, ssd;
        PropertyHandler props = new PropertyHandler("halo.properties");
        root = props.get("root", null);
        paths = props.getProperties("paths");
        // getProperties splits on commas, so paths[0] and projects[0] are the first listed values.
        // When a property is absent, its array holds one empty string.
        projects = props.getProperties("projects");
        //path is derived
        lpath = paths[0] + projects[0];
        System.out.println("" + root + lpath);
        SVNConnection svn = new SVNConnection("", "", root + lpath);
        SVNRepository repo = svn.getRepository();

        ssd = props.get("snapshotDate", "");
        df = props.get("dateFormat", "");
        dateFormat = new SimpleDateFormat(df);
        // snapshotDate must match the dateFormat read from the same file, or parse throws
        // ParseException.
        releaseDate = dateFormat.parse(ssd);
        expectedRev = 251370l;
        rev = repo.getDatedRevision(releaseDate);
        System.out.println("expected=" + expectedRev);
        System.out.println(rev);
        HashSet<SnapshotEntry> c = new HashSet<>();
        Consumer<SnapshotEntry> collector = (entry) -> {
            c.add(entry);
        };
        Print<SnapshotEntry> printer = (SnapshotEntry entry) -> {
        };
        Print<SnapshotEntry> printerGood = (SnapshotEntry entry) -> {
            System.out.println("/" + entry.getName() + " ( author: '" + entry.getAuthor() + "'; revision: " + entry.getRevision() + "; date: " + entry.getDate() + ")");
        };
        Consumer<SnapshotEntry> print = (SnapshotEntry entry) -> {
            printerGood.print(entry);
            ChangedFile cf = ChangedFile.createChangedFile(entry, repo);
            System.out.println(entry.getName());
            System.out.println(cf.getFileContents());
            System.out.println("~~~~~~~~~~~~~~~~~~~~~~");
        };
        Consumer<SnapshotEntry> combiner = (SnapshotEntry entry) -> {
            printerGood.print(entry);
            c.add(entry);
        };
        // The walk starts at the root of this connection's URL and fills the set through the
        // collector.
        long n = collectEntries(repo, "", rev, collector);
        System.out.println("" + c.size());

        Consumer<SnapshotEntry> myConsumer = (entry) -> printer.print(entry);
        c.forEach(print);
        System.out.println(n + " items found at revision " + rev + ". Expected rev= " + expectedRev + " [" + (expectedRev - rev) + "]");

    }

}
