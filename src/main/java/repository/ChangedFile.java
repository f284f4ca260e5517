/*
 * Models one version of a source file, identified by path and revision, whose text comes from a
 * Commit or a Subversion repository, and computes line-by-line revision annotations and method
 * lists for it. The static factories intern instances in one shared map keyed "path:revision", so
 * each version is built once and the prev/next links join versions of the same path. annotate
 * fetches the history when no predecessor is linked, pretty-prints the source and diffs it against
 * the predecessor's source. It carries the predecessor's annotations over unchanged lines and
 * stamps inserted or changed lines with this revision; reading the predecessor's annotations
 * annotates older versions first, recursively. affectedMethods, markBug and
 * getInsertionPointCommit read those annotations, and the parseSource variants match methods
 * across versions by hash, then by first line, then by a line-overlap score.
 */
package repository;

import bugs.ReportedBug;

import diff.RawDiff;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jgit.diff.Edit;
import org.eclipse.jgit.diff.EditList;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.io.SVNRepository;

import szz.Cmd;
import szz.CmdFaultReporter;
import szz.DateLookup;
import szz.MethodGrabber;
import szz.SnapshotEntry;
import szz.nick.LogEntryPreviousRevFinder;
import szz.nick.LogFileEntry;

public class ChangedFile implements Comparable<ChangedFile> {

    /**
     * When true, constructors, fetches and the history loop print progress to standard output.
     */
    private static boolean debug = false;
    /**
     * These three static fields are shared by all instances: the factory overloads taking an
     * SVNLogEntryPath with a Commit, a LogFileEntry, or a SnapshotEntry overwrite the matching
     * field, so each holds the argument of the most recent such call.
     */
    private static SVNLogEntryPath pathEntry;
    private static LogFileEntry logFileEntry;
    private static SnapshotEntry snapshotEntry;
    private String path;
    /**
     * For instances built from a commit this is the SVN change-type character as a string; equals
     * and hashCode include it.
     */
    private String modType;

    /**
     * Returns the live registry; a map obtained before clear() keeps its old contents, because
     * clear swaps in a new map rather than emptying the old one.
     */
    public static Map<String, ChangedFile> getAllFiles() {
        return changedFiles;
    }

    /**
     * prev and next link earlier and later revisions of the same path; annotate fills prev from
     * the repository history when it is still null.
     */
    private ChangedFile prev = null;
    private ChangedFile next = null;
    /**
     * Methods parsed from this revision, keyed by Method.getHash(); the parseSource variants match
     * methods across revisions through these keys.
     */
    private ConcurrentSkipListMap<String, Method> methods = new ConcurrentSkipListMap<String, Method>();
    private long revision;
    private Commit commit;
    private String type = null;

    public static void clear() {
        changedFiles = new ConcurrentSkipListMap<String, ChangedFile>();
    }
    private String src = null;
    private Annotations annotations = null;
    private EditList editList;
    private String className;
    private String packageName;
    private SnapshotEntry entry = null;
    /**
     * Registry shared by every factory, keyed by path + ":" + revision, for example
     * "/trunk/A.java:42"; as a skip-list map it iterates in key order.
     */
    private static ConcurrentSkipListMap<String, ChangedFile> changedFiles = new ConcurrentSkipListMap<String, ChangedFile>();

    /**
     * Returns the registered instance for this path and revision or builds and registers a new
     * one; the assert on repo is checked only when assertions are enabled.
     */
    public static ChangedFile createChangedFile(SVNLogEntry logEntry, SVNLogEntryPath entry, long r, SVNRepository repo) {
        assert repo != null;
        String path = entry.getPath();
        long revision = r;
        String name = path + ":" + revision;
        ChangedFile cf = changedFiles.get(name);
        if (cf == null) {
            cf = new ChangedFile(logEntry, entry, r, repo);
            changedFiles.put(name, cf);
        }
        return cf;
    }

    /**
     * The key prepends "/" to the snapshot name, while the instance's own path is the bare name,
     * so the key and getPath() differ by that slash.
     */
    public static ChangedFile createChangedFile(SnapshotEntry entry, SVNRepository repo) {
        snapshotEntry = entry;

        String path = "/" + entry.getName();
        long revision = entry.getRevision();
        String name = path + ":" + revision;
        ChangedFile cf = changedFiles.get(name);
        if (cf == null) {
            cf = new ChangedFile(entry, repo);
            changedFiles.put(name, cf);
        }
        return cf;
    }

    /**
     * The key and the instance path both come from entry.getPath(filePath), so they agree;
     * annotate uses this overload to register each earlier revision it links.
     */
    public static ChangedFile createChangedFile(LogFileEntry entry, SVNRepository repo, String filePath) {
        String path = entry.getPath(filePath);
        logFileEntry = entry;
        long revision = entry.getRevision();
        String name = path + ":" + revision;
        ChangedFile cf = changedFiles.get(name);
        if (cf == null) {
            cf = new ChangedFile(entry, repo, filePath);
            changedFiles.put(name, cf);
        }
        return cf;
    }

    @Deprecated
    public static ChangedFile createChangedFile(LogFileEntry entry, SVNRepository repo) {
        String path = entry.getPath();
        logFileEntry = entry;
        long revision = entry.getRevision();
        String name = path + ":" + revision;
        ChangedFile cf = changedFiles.get(name);
        if (cf == null) {
            cf = new ChangedFile(entry, repo);
            changedFiles.put(name, cf);
        }
        return cf;
    }

    /**
     * Builds an instance whose revision, contents and date all come from the commit rather than
     * from a repository.
     */
    public static ChangedFile createChangedFile(SVNLogEntryPath entry, Commit commit) {
        pathEntry = entry;
        String path = entry.getPath();
        // Keyed by the commit's revision, which the instance takes too.
        long rev = commit.getCommitId();
        String name = path + ":" + rev;
        ChangedFile cf = changedFiles.get(name);
        if (cf == null) {
            cf = new ChangedFile(entry, commit);
            changedFiles.put(name, cf);
        }
        return cf;
    }
    private SVNRepository repos = null;
    private LogFileEntry logEntry;
    private Date date = null;
    private SVNLogEntry slogEntry;

    /**
     * Leaves every field at its default and does not register the instance in the shared map.
     */
    public ChangedFile() {
    }

    /**
     * The revision is read from entry.getEntry() here, while the snapshot factory builds its key
     * from entry.getRevision().
     */
    private ChangedFile(SnapshotEntry entry, SVNRepository rep) {
        path = entry.getName();
        this.entry = entry;
        repos = rep;
        revision = entry.getEntry().getRevision();
        if (debug) {


            System.out.println("New ChangedFile (" + revision + ":" + path + ")");
        }
    }

    private ChangedFile(SVNLogEntry logEntry, SVNLogEntryPath entry, long r, SVNRepository repo) {
        path = entry.getPath();
        slogEntry = logEntry;
        revision = r;
        repos = repo;
        if (debug) {


            System.out.println("New ChangedFile (" + revision + ":" + path + ")");
        }
    }

    @Deprecated
    private ChangedFile(LogFileEntry entry, SVNRepository repo) {
        path = entry.getPath();
        logEntry = entry;
        revision = entry.getRevision();
        repos = repo;
        if (debug) {

            System.out.println("New ChangedFile (" + revision + ":" + path + ")");
        }
    }

    private ChangedFile(LogFileEntry entry, SVNRepository repo, String filePath) {
        path = entry.getPath(filePath);
        logEntry = entry;
        revision = entry.getRevision();
        repos = repo;
        if (debug) {

            System.out.println("New ChangedFile (" + revision + ":" + path + ")");
        }
    }

    /**
     * setCommit runs first because it also sets revision, which the debug output and every later
     * fetch need; modType and type come from the path's change type and node kind.
     */
    private ChangedFile(SVNLogEntryPath entry, Commit commit) {
        this.setCommit(commit);
        path = entry.getPath();
        setModType(entry.getType() + "");
        setType(entry.getKind() + "");

        if (debug) {

            System.out.println("New ChangedFile (" + revision + ":" + path + ")");
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getModType() {
        return modType;
    }

    public void setModType(String modType) {
        this.modType = modType;
    }

    public ChangedFile getPrev() {
        return prev;
    }

    /**
     * A null argument throws NullPointerException from the equals call.
     */
    public void setPrev(ChangedFile prev) {

        if (prev.equals(this)) {

        }

        this.prev = prev;

    }

    public ChangedFile getNext() {
        return next;
    }

    public void setNext(ChangedFile next) {
        if (next.equals(this)) {
        }
        this.next = next;

    }

    @Override
    public int compareTo(ChangedFile o) {
        // Orders by path, then by the revision difference cast to int; unlike equals it ignores
        // modType, so two files with the same path and revision but different modType compare as
        // equal.
        int a = getPath().compareTo(o.getPath());
        if (a != 0) {
            return a;
        }
        return (int) (getRevision() - o.getRevision());
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares; the revision is folded the way
        // Long.hashCode does it.
        int hash = 7;
        hash = 67 * hash + Objects.hashCode(this.path);
        hash = 67 * hash + Objects.hashCode(this.modType);
        hash = 67 * hash + (int) (getRevision() ^ (getRevision() >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ChangedFile other = (ChangedFile) obj;
        if (!Objects.equals(this.path, other.path)) {
            return false;
        }
        if (!Objects.equals(this.modType, other.modType)) {
            return false;
        }
        // getRevision returns a boxed Long, so both sides are unboxed with longValue instead of
        // being compared as references.
        if (this.getRevision().longValue() != other.getRevision().longValue()) {
            return false;
        }
        return true;
    }
    String fileContents = null;

    /**
     * Stores the text and links the predecessor only when one is given; a null text is reported
     * but still stored, so getFileContents will try to fetch it again later.
     */
    void parseSource(String fileContents, ChangedFile lastFile) {
        if (fileContents == null) {
            System.out.println("no file contents for: " + getPath());
            System.out.println("");
        }
        this.fileContents = fileContents;

        if (lastFile != null) {
            prev = lastFile;
        }


    }

    /**
     * Passes Date(0,0,0) as the snapshot and an empty filter path to the history lookup.
     */
    public Annotations annotate() {
        return annotate(new Date(0, 0, 0), "");
    }

    /**
     * Builds the annotations once per instance; while the field is non-null every later call
     * returns the cached list, and synchronized keeps two threads from building the same file's
     * list at once.
     */
    public synchronized Annotations annotate(
            Date snapshot, String filterPath) {

        if (annotations == null) {
            ChangedFile lastFile = prev;
            // History is fetched only when nothing is linked yet; older versions linked by the
            // loop below already have prev set, so annotating them recursively does not fetch
            // history again.
            if (prev == null && repos != null) {

                try {
                    // link this file to its earlier revisions
                    List<LogFileEntry> pp = LogEntryPreviousRevFinder.getHistory(repos, path, filterPath, revision, snapshot);
                    // Entry 0 is skipped; each later entry is registered through the factory and
                    // becomes the prev of the one linked before it, building a chain that runs
                    // backwards from this revision.
                    ChangedFile old = this;
                    for (int i = 1; i < pp.size(); i++) {
                        LogFileEntry lfe = pp.get(i);

                        if (debug) {

                            System.out.println("z " + lfe.getRevision() + "" + lfe.getPath() + " " + lfe.getMessage());
                        }

                        ChangedFile cf = createChangedFile(lfe, repos, path);
                        old.setPrev(cf);
                        cf.setNext(old);
                        old = cf;
                    }
                } catch (SVNException ex) {
                    // A history failure is logged and annotation goes on with prev still null, so
                    // the file is then treated as having no predecessor.
                    Logger.getLogger(ChangedFile.class.getName()).log(Level.SEVERE, null, ex);
                }

            }

            lastFile = prev;

            // The class name is set here so getShortPath has it once the file is annotated.
            createClassName();
            String fc = getFileContents();
            // src is pretty-printed with the full path as its name, unlike getSrc which passes a
            // bare class name; once set it is reused.
            if (src == null) {
                src = MethodGrabber.pretyPrint(path, fc);
            }
            Annotations la = new Annotations();
            // Empty or one-character source returns fresh empty annotations without caching them,
            // so every later call repeats the work.
            if ((src == null) || (src.trim().length() < 2)) {
                return la;
            }
            String lineSep = System.getProperty("line.separator");
            String[] srcLines = src.split(lineSep);

            // the first line of the pretty-printed source holds the package name
            setPackage(srcLines[0].substring(2));
            int j = 0;
            int ln = 0;

            for (String line : srcLines) {
                // Every line first gets an annotation naming this revision; la is the fallback
                // result and the source for inserted and changed lines.
                la.add(new Annotation(line, j, revision,
                        this.getDate(), this));
                j++;
            }


            // With no predecessor every line is attributed to this revision, and the methods map
            // is filled from the raw contents.
            if (lastFile == null) {
                parseSourceAdd(fileContents);
                annotations = la;
                return annotations;
            }

            annotations = new Annotations();

            String oldSrc = lastFile.getSrc();


            // When the predecessor has no source or diffing throws, la is stored as is,
            // attributing every line to this revision.
            EditList el = null;
            try {
                if (oldSrc != null) {
                    editList = RawDiff.getEdits(oldSrc, src);
                    el = editList;
                } else {
                    setAnnotations(la);
                    return la;
                }
            } catch (Exception e) {
                setAnnotations(la);
                System.out.println("err...................................................");
                return la;
            }

            String c = "";
            int L = 0;
            int R = 0;
            String[] oldSrcLines = oldSrc.split("\n");
            // This annotates the predecessor first if needed, which recurses down the prev chain
            // to the oldest version; dummy entries are dropped so that index L lines up with
            // oldSrcLines.
            Annotations oldAnnotations = lastFile.getRealAnnotations(
                    snapshot, filterPath);
            // ln counts lines written to the new annotations, L is the next old line index, R the
            // next new line index, and n numbers the trace text built in c.
            int n = 1;

            // carry annotations of the previous revision over the diff edits
            for (Edit edit : el) {
                int aStart = edit.getBeginA();
                int aEnd = edit.getEndA();
                int bStart = edit.getBeginB();
                int bEnd = edit.getEndB();
                // Lines before the edit are unchanged: the old annotation is copied, keeping its
                // revision, and given the new line number ln.
                while (L < aStart) {
                    c += format3(n++) + "=  " + oldSrcLines[L] + "\r\n";
                    annotations.add(new Annotation(oldAnnotations.get(L),
                            ln, this));
                    L++;
                    R++;
                    ln++;
                }
                // Deleted old lines stay as dummies with current line -1 and this revision,
                // recording the old line number in lastLine; getRealAnnotations filters them out
                // when the next revision reads this list.
                if (edit.getType() == Edit.Type.DELETE) {
                    for (int l = aStart; l < aEnd; l++) {
                        Annotation a = new Annotation(oldAnnotations.get(l), -1, this);
                        a.setLastLine(oldAnnotations.get(l).getCurrentLine());
                        a.setCommitId(revision);
                        a.setIsDummy(true);
                        annotations.add(a);
                    }

                    L = aEnd;
                }
                // Inserted lines take their fresh annotation from la, with lastLine -1 marking
                // that no older line exists.
                if (edit.getType() == Edit.Type.INSERT) {
                    for (int i = bStart; i < bEnd; i++) {
                        c += format3(n++) + "+ " + srcLines[i] + "\r\n";
                        Annotation a = new Annotation(la.get(i), ln, this);
                        a.setLastLine(-1);
                        annotations.add(a);
                        ln++;
                    }

                    R = bEnd;
                }
                if (edit.getType() == Edit.Type.REPLACE) {
                    long lastCommitId = -1;
                    for (int i = aStart; i < aEnd; i++) {
                        if (i >= oldAnnotations.size()) {
                            System.out.println("errr");
                        }
                        Annotation ano = oldAnnotations.get(i);
                        if (ano.getCommitId() > lastCommitId) {
                            lastCommitId = ano.getCommitId();
                        }
                    }

                    boolean match = edit.getLengthA() == edit.getLengthB();
                    // Changed lines pair with old lines by offset: an old range 10..12 and new
                    // range 20..23 map new 20 to old 10 and new 21 to old 11, while new 22 has no
                    // counterpart and keeps only its fresh annotation.
                    for (int i = bStart; i < bEnd; i++) {
                        c += format3(n++) + "m  " + srcLines[i] + "\r\n";
                        Annotation an = new Annotation(la.get(i), ln, this);
                        if (i - bStart + aStart < aEnd) {
                            Annotation lc = oldAnnotations.get(i - bStart + aStart);
                            an.setLastAnnotation(oldAnnotations.get(i - bStart + aStart));
                            an.setLastCommit(lc.getCommitId());
                            an.setLastLine(lc.getCurrentLine());
                        }

                        getAnnotations().add(an);
                        ln++;
                    }
                    // old lines left over by the replacement become deleted dummies
                    for (int i = aStart + edit.getLengthB(); i < aEnd; i++) {
                        Annotation lc = oldAnnotations.get(i);
                        Annotation a = new Annotation(lc, -1, this);
                        a.setLastLine(lc.getCurrentLine());
                        a.setLastCommit(lc.getCommitId());
                        a.setLastAnnotation(lc);
                        a.setIsDummy(true);
                        a.setCommitId(revision);
                        getAnnotations().add(a);
                    }
                    R = bEnd;
                    L = aEnd;
                }

            }


            // Old lines after the last edit are unchanged; the loop stops at the shorter of the
            // old line array and the old annotation list.
            while (L < oldSrcLines.length && L < oldAnnotations.size()) {
                c += format3(n++) + "= " + oldSrcLines[L] + "\r\n";
                getAnnotations().add(new Annotation(oldAnnotations.get(L),
                        ln, this));
                L++;
                ln++;
            }

        }
        if (annotations == null) {
            annotations = new Annotations();
        }

        return annotations;
    }

    /**
     * Keeps the text after the last "/" and cuts at the first ".java", so "/src/pkg/Foo.java"
     * gives "Foo"; a path without ".java" keeps its whole last segment.
     */
    public String createClassName() {
        String className = getPath();
        int p = className.lastIndexOf("/");
        if (p > -1) {
            className = className.substring(p + 1);
        }
        p = className.indexOf(".java");
        if (p > -1) {
            className = className.substring(0, p);
        }
        setClassName(className);
        return className;

    }

    /**
     * Reports a method when any line inside an outermost marked method carries this revision;
     * markers are tracked on a stack, so nested methods never start a new FileMethod and their
     * lines count toward the outer one.
     */
    public Set<FileMethod> affectedMethods(ReportedBug bug, Date snapshotDate) {
        Annotations fileAnnotations = annotate();
        TreeSet<FileMethod> result = new TreeSet<FileMethod>();
        Stack<String> methodsStack = new Stack();
        String methodName = null;
        FileMethod currentFileMethod = null;
        HashSet<String> addedNames = new HashSet<String>();
        Annotation candAnnotation = null;
        for (int i = 0; i < fileAnnotations.size(); i++) {
            Annotation annotatedLine = fileAnnotations.get(i);
            System.out.println("" + annotatedLine.toString());
            if (annotatedLine.getText().startsWith("//<method name='")) {
                // The name is the text after the 16-character marker prefix with its last two
                // characters dropped.
                methodName = annotatedLine.getText().substring(16);
                methodName = methodName.substring(0, methodName.length() - 2);
                methodsStack.add(methodName);
                if (methodsStack.size() == 1) {
                    currentFileMethod = new FileMethod(methodName, revision, this, annotatedLine.getCurrentLine());
                    candAnnotation = null;
                }
            }
            if (methodsStack.size() > 0) {
                if (annotatedLine.getCommitId() == revision) {
                    if (currentFileMethod == null) {
                        System.out.println("ERRR@");
                    }
                    // addedNames keeps a method from being added twice when several of its lines
                    // carry this revision.
                    if (!addedNames.contains(currentFileMethod.getFullName())) {
                        result.add(currentFileMethod);
                        addedNames.add(currentFileMethod.getFullName());
                    }
                    long noCommit = -1;
                    if (annotatedLine.getCommitId() == revision && annotatedLine.getLastCommit() == noCommit) {
                    }
                }
            }
            // At the outermost closing marker the end line is set and the closing line added here,
            // because currentFileMethod is cleared before the add further down would reach it.
            if (annotatedLine.getText().endsWith("//</method>")) {
                if (!methodsStack.empty()) {
                    methodsStack.pop();
                    if (methodsStack.empty()) {
                        currentFileMethod.setEndline(annotatedLine.getCurrentLine());
                        currentFileMethod.add(annotatedLine);

                        currentFileMethod = null;
                        if (candAnnotation != null) {
                            if (candAnnotation.getDate().before(snapshotDate)) {
                                System.out.println("->->-> " + this.getPackageName() + ", " + this.getClassName() + ", " + methodName);
                                CmdFaultReporter.addBugReport(this, methodName, bug);
                            }
                        }
                    }
                }
            }
            // The opening marker line is included too, since the FileMethod is created earlier in
            // the same iteration.
            if (currentFileMethod != null) {
                currentFileMethod.add(annotatedLine);

            }


        }

        return result;
    }

    public Long getRevision() {
        return revision;
    }

    /**
     * Parses the raw contents afresh without annotating; when the output starts with "//" its
     * first line sets the package, and the class name is set, for the "package:class:method"
     * entries; names containing ">" are skipped.
     */
    public Set<String> allMethods() {
        String s = MethodGrabber.pretyPrint("Grr", fileContents);
        String lines[] = s.split("\n");
        if (s.startsWith("//")) {
            setPackage(lines[0].substring(2));
            createClassName();
        }
        TreeSet<String> list = new TreeSet<String>();
        String mname = "";
        for (String line : lines) {
            if (line.startsWith("//<method name='")) {
                mname = line.substring(16);
                mname = mname.substring(0, mname.length() - 2);
                if (mname.contains(">")) {
                } else {
                    list.add(getShortPath() + ":" + mname);
                }
            }
        }
        return list;
    }

    /**
     * Left-pads to at least three digits and appends a space: 7 gives "007 ", 1234 gives "1234 ".
     */
    private String format3(int n) {
        String result = "" + n;
        while (result.length() < 3) {
            result = "0" + result;
        }
        return result + " ";
    }

    /**
     * Without a predecessor this only registers the parsed methods. Otherwise pass one links each
     * new method whose hash lastFile also has, through a new PreviousMethod carrying the new line
     * range, and drops both from the unmatched lists. Pass two stores the remaining new methods as
     * parsed and links each to the closest unmatched old method, if one qualifies.
     */
    void parseSource1(String fileContents, ChangedFile lastFile) {
        FileMap fm = Cmd.fileMap;
        if (lastFile == null) {
            parseSourceAdd(fileContents);
            return;
        }
        TreeSet<Method> newList = new TreeSet<Method>(getMethods(fileContents));
        ArrayList<Method> mismatches = new ArrayList<Method>(lastFile.methods.values());
        ArrayList<Method> nomatch = new ArrayList<Method>(newList);
        Method m;
        int c = 0;
        for (Iterator<Method> it = newList.iterator();
                it.hasNext();) {
            m = it.next();
            c++;
            if (lastFile.containsMethod(m)) {
                Method n = new PreviousMethod();
                n.setEndLine(m.getEndLine());
                n.setStartLine(m.getStartLine());

                Method om = lastFile.getMatchingMethod(m);
                n.setPrev(om);
                om.setNext(n);
                methods.put(n.getHash(), n);
                mismatches.remove(om);
                nomatch.remove(m);
            }
        }


        c = 0;
        for (Iterator<Method> it = nomatch.iterator();
                it.hasNext();) {
            m = it.next();
            c++;
            if (!lastFile.containsMethod(m)) {
                methods.put(m.getHash(), m);
                // c is the position of this method among the unmatched ones and is passed on
                // unchanged to findClosestMethodByLine.
                Method om = lastFile.findClosestMethod(m, c, mismatches);
                if (om != null) {
                    m.setPrev(om);
                    om.setNext(m);
                }
            }
        }
    }

    /**
     * Runs the same two passes as parseSource1, but the second pass walks the whole new list and
     * skips matched methods by the hash check; c keeps counting from the first pass.
     */
    void parseSourceMerge(String fileContents, ChangedFile lastFile) {
        if (lastFile == null) {
            parseSourceAdd(fileContents);
            return;
        }
        TreeSet<ChangedMethod> newList = new TreeSet(getMethods(fileContents));
        ArrayList<Method> mismatches = new ArrayList<Method>(lastFile.methods.values());
        Method m;
        int c = 0;
        for (Iterator<ChangedMethod> it = newList.iterator();
                it.hasNext();) {
            m = it.next();
            c++;
            if (lastFile.containsMethod(m)) {
                Method n = new PreviousMethod();
                n.setEndLine(m.getEndLine());
                n.setStartLine(m.getStartLine());

                Method om = lastFile.getMatchingMethod(m);
                n.setPrev(om);
                om.setNext(n);
                methods.put(n.getHash(), n);
                mismatches.remove(om);
            }
        }


        for (Iterator<ChangedMethod> it = newList.iterator();
                it.hasNext();) {
            m = it.next();
            c++;
            if (!lastFile.containsMethod(m)) {
                methods.put(m.getHash(), m);
                Method om = lastFile.findClosestMethod(m, c, mismatches);
                if (om != null) {
                    m.setPrev(om);
                    om.setNext(m);
                }
            }
        }
    }

    /**
     * Methods with equal hashes overwrite each other, so the last one parsed is kept.
     */
    void parseSourceAdd(String fileContents) {
        List<Method> ml = getMethods(fileContents);
        for (Method m : ml) {
            methods.put(m.getHash(), m);
        }
    }

    /**
     * Null content gives an empty list; each grabbed method becomes a ChangedMethod owned by this
     * file, with its line range, code and name copied over.
     */
    private List<Method> getMethods(String fileContent) {
        if (fileContent == null) {
            return new ArrayList<Method>();
        }
        MethodGrabber mg = new MethodGrabber("", fileContent);
        mg.findAllMethods();
        List<szz.Method> methodList = mg.getMethods();
        ArrayList<Method> newList = new ArrayList<Method>();
        for (szz.Method sm : methodList) {
            ChangedMethod m = new ChangedMethod();
            m.setChangedFile(this);
            m.setEndLine(sm.getEndLineInt());
            m.setStartLine(sm.getStartLineInt());
            m.setCode(sm.getCode());
            m.setName(sm.getMethodName());
            newList.add(m);
        }
        return newList;
    }

    private boolean containsMethod(Method m) {
        return getMethods().containsKey(m.getHash());
    }

    private Method getMatchingMethod(Method m) {
        return getMethods().get(m.getHash());
    }

    /**
     * Sorts the caller's list in place, returns the first candidate whose first line equals m's,
     * and otherwise falls back to the line score.
     */
    private Method findClosestMethod(Method m, int n, List<Method> list) {
        Collections.sort(list);
        String firstLine = m.getFirstLine();
        for (Method tm : list) {
            if (tm.getFirstLine().equals(firstLine)) {
                return tm;
            }
        }
        return findClosestMethodByLine(m, n, list);
    }

    /**
     * Also sets revision, so an instance built from a commit always has the commit id as its
     * revision.
     */
    void setCommit(Commit commit) {
        this.commit = commit;
        setRevision(commit.getCommitId());
    }

    /**
     * @return the methods
     */
    public ConcurrentSkipListMap<String, Method> getMethods() {
        if (methods.size()<0){
            gatherMethods();
        }

        return methods;
    }

    /**
     * @param methods the methods to set
     */
    public void setMethods(ConcurrentSkipListMap<String, Method> methods) {
        this.methods = methods;
    }

    /**
     * @return the commit
     */
    public Commit getCommit() {
        return commit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The threshold is half of ten times m's line count, raised to at least 50: 4 lines give 20,
     * raised to 50, while 30 lines give 150. The highest score strictly above it wins, an earlier
     * candidate keeps a tie, and null means none passed.
     */
    public Method findClosestMethodByLine(Method m, int n, List<Method> list) {
        Method result = null;
        int best = 0;
        int threshold = (int) ((10 * m.getLines().length) * 0.5);
        if (threshold < 50) {
            threshold = 50;
        }
        for (Method t : list) {
            int matches = t.matchingLinesScore(m);
            if ((matches > threshold) && (matches > best)) {
                best = matches;
                result = t;
            }

        }
        return result;
    }

    /**
     * Built lazily from the contents, naming it by the path without its last five characters and
     * without the directories before a "/" that is not at position 0; it stays null, and is
     * retried next call, while the contents cannot be fetched.
     */
    public String getSrc() {

        if (src == null) {
            if (getFileContents() != null) {
                String cn = path.substring(0, path.length() - 5);
                int p = cn.lastIndexOf("/");
                if (p > 0) {
                    cn = cn.substring(p + 1);
                }
                src = MethodGrabber.pretyPrint(cn, fileContents);
            }
        }
        return src;
    }

    /**
     * @return the annotations
     */
    public Annotations getAnnotations() {
        return annotations;
    }

    /**
     * @param revision the revision to set
     */
    public void setRevision(long revision) {
        this.revision = revision;
    }

    /**
     * @param src the src to set
     */
    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * @param annotations the annotations to set
     */
    public void setAnnotations(Annotations annotations) {
        this.annotations = annotations;
    }

    private Annotations getRealAnnotations() {
        return getRealAnnotations(new Date(0, 0, 0), "");
    }

    /**
     * Returns a new list of only the non-dummy annotations, so lines deleted in this revision take
     * no index; annotate runs first when nothing is cached yet.
     */
    private Annotations getRealAnnotations(Date snapshot, String filterPath) {
        Annotations a = new Annotations();
        if (this.annotations == null) {
            annotate(snapshot, filterPath);
        }
        if (this.annotations != null) {
            for (Annotation an : this.annotations) {
                if (!an.isDummy()) {
                    a.add(an);

                }
            }
        }
        return a;
    }

    public long getInsertionPointCommit(String commit, String file, int startLine, int endLine) {
        long insertionPoint = -1;
        Date earliestDate = null;
        if ((!annotations.isEmpty())) {
            // The range is startLine inclusive to endLine exclusive, and annotate must have run
            // first. The first line's revision is the starting point. Any later line dated after
            // the newest date so far replaces it, so the newest line wins. -1 means the
            // annotations are empty or a line is missing.
            for (int i = startLine; i < endLine; i++) {
                Annotation line = annotations.get(i);
                if (line == null) {
                    System.out.println("hmmmmmmmm");
                    return insertionPoint;
                }
                long revision = line.getCommitId();
                Date thisDate = line.getDate();
                if (earliestDate == null) {
                    earliestDate = thisDate;
                    insertionPoint = revision;
                } else {
                    if (thisDate.after(earliestDate)) {
                        earliestDate = thisDate;
                        insertionPoint = revision;
                    }
                }
            }

            return insertionPoint;
        }
        return insertionPoint;
    }

    /**
     * Collects "package:class:method" for each method affectedMethods reports; the annotate call
     * there reuses the list cached here.
     */
    public Set<String> markBug(ReportedBug bug, Date snapshotDate) {
        annotate();
        TreeSet<String> result = new TreeSet<String>();
        for (FileMethod s : affectedMethods(bug, snapshotDate)) {
            result.add(this.getShortPath() + ":" + s.getName());
        }
        return result;
    }

    /**
     * @return the editList
     */
    public EditList getEditList() {
        return editList;
    }

    /**
     * @param editList the editList to set
     */
    public void setEditList(EditList editList) {
        this.editList = editList;
    }

    private void setPackage(String substring) {
        setPackageName(substring);
    }

    private void setClassName(String cn) {
        this.className = cn;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Either part reads "null" until annotate or allMethods has set it.
     */
    private String getShortPath() {
        return this.packageName + ":" + this.className;
    }

    /**
     * Fetched lazily: a Commit takes priority, then repos, then the snapshot entry's repository
     * when repos is null. A missing path or a directory returns null without caching, so a later
     * call checks again, and other failures are printed and leave the contents null.
     */
    public String getFileContents() {
        if (fileContents == null) {
            if (debug) {

                System.out.println("getting file contents for " + path);
            }
            if (debug) {

                System.out.println("");
            }

            if (commit != null) {
                fileContents = commit.getFileContents(commit.getRepos(), path, commit.getCommitId());
            } else if ((this.entry != null) || (this.repos != null)) {
                String filePath = getPath();


                try {
                    SVNRepository repo = repos;
                    if (repo == null) {
                        repo = entry.getRepository();
                    }
                    SVNNodeKind nodeKind = repo.checkPath(filePath, revision);
                    if (nodeKind == SVNNodeKind.NONE) {
                        System.err.println("There is no entry at '" + filePath + "'. Probably a delete?");
                        return null;
                    } else if (nodeKind == SVNNodeKind.DIR) {
                        System.err.println("The entry at '" + filePath + "' is a directory while a file was expected.");
                        return null;
                    }

                    SVNProperties fileProperties = new SVNProperties();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    repo.getFile(filePath, revision, fileProperties, baos);
                    baos.flush();
                    // toString decodes the bytes with the platform's default charset.
                    fileContents = baos.toString();
                } catch (Exception sVNE) {
                    sVNE.printStackTrace();
                    System.out.println("errrr svne");
                }
            }
        }
        return fileContents;
    }

    public boolean isAnnotated() {
        boolean result = (annotations != null);
        if (result) {
            if (debug) {
                System.out.println("is annotated = " + result + " " + path + ":" + revision);
            }
        }
        return result;
    }

    /**
     * Looked up once and cached; the commit's date is used when present, otherwise the revision's
     * date from the repository.
     */
    private Date getDate() {
        if (date == null) {
            if (commit != null) {
                date = commit.getRealDate();
            } else {
                date = DateLookup.getRevisionDate(revision, repos);
            }
        }
        return date;
    }

    public Annotations getRawAnnotations() {
        return annotations;
    }

    /**
     * Stops at the first annotation whose isErr is true; an unannotated file gives false.
     */
    public boolean containsErr() {
        boolean result = false;
        if (annotations == null) {
            return false;
        }
        int i = 0;
        while ((!result) && (i < annotations.size())) {
            result = annotations.get(i).isErr();
            i++;
        }

        return result;

    }

    public String getLogEntryMsg() {
        // The entries this file was created from. When several sources are present, logEntry wins
        // over slogEntry, and slogEntry wins over entry.
        String result = "";
        if (entry != null) {
            result = entry.getCommitMessage();
        }
        if (slogEntry != null) {
            result = slogEntry.getMessage();
        }
        if (logEntry != null) {
            result = logEntry.getMessage();
        }
        return result;
    }

    public boolean isJava() {
        boolean result = false;
        // Only the path suffix is checked, not the contents.
        if (path.endsWith(".java")) {
            result = true;
        }

        return result;
    }

    /**
     * Runs only while no methods are stored; since this file is passed as its own predecessor with
     * an empty map, no hash matches and the candidate list is empty, so each parsed method with a
     * distinct hash is stored without links.
     */
    public void gatherMethods() {
        if (methods.isEmpty()) {
            parseSource1(fileContents,this);
        }
    }

    /**
     * Delegates to MethodGrabber's static parse of the raw contents, independent of the stored
     * methods map.
     */
    public List<szz.Method> getMethodGrabberMethods() {
        return MethodGrabber.getMethods(path, fileContents);
    }

}
