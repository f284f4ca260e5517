/*
 * Tracks one source line of a changed file across revisions: its text, commit, date and current
 * position. The copy constructors chain each annotation to the one it came from and keep that
 * one's uid. A negative current line marks a deletion. getMethod finds the enclosing Method by
 * line range. getMethodName instead reads marker lines among the file's annotations, and
 * getMethodAtCurrentLine matches that name against MethodGrabber results, which getFoundBug turns
 * into a FoundBug.
 */
package repository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.tmatesoft.svn.core.SVNLogEntry;

import szz.MethodGrabber;

/**
 * A line of code with its metatata.
 */
public class Annotation implements Comparable<Annotation> {

    /**
     * Shared by all instances; each no-argument construction takes the current value and advances
     * it, so the first uid is 0.
     */
    private static long lastId = 0;
    /**
     * Set by markBuggy, but isErr() reads the parent's flag instead whenever a parent exists.
     */
    public boolean isErr = false;
    public SVNLogEntry logEntry = null;
    public Annotation parent = null;

    /**
     * This is the only constructor that draws a fresh uid; the two derived constructors copy the
     * parent's uid, so one line keeps one identity across revisions.
     */
    public Annotation() {
        uid = lastId++;
    }

    /**
     * Gives an empty string, not null, when no changed file is attached.
     */
    public String getChangedFilePath() {
        String result = "";
        if (cf != null) {
            result = cf.getPath();
        }
        return result;
    }

    /**
     * @param line
     * Source line text.
     */
    Annotation(String line, int lineNumber, Long id, Date commitDate, ChangedFile cf) {
        this();
        this.cf = cf;
        this.line = line;
        this.commitId = id;
        // A lastLine of -1 marks a line with no earlier position.
        this.lastLine = -1;
        this.currentLine = lineNumber;
        date = commitDate;
    }

    Annotation(Annotation parentAnnotation, int lineNumber, ChangedFile cf) {
        this.line = parentAnnotation.getText();
        this.cf = cf;
        this.commitId = parentAnnotation.getCommitId();
        // The parent's current position becomes this one's previous position, so lines() shows the
        // move, for example "4 -> 6".
        this.lastLine = parentAnnotation.currentLine;
        this.currentLine = lineNumber;
        this.date = parentAnnotation.getDate();
        // lastCommit is taken from the parent's commit id, the same value as commitId, so
        // commits() prints that id on both sides.
        this.lastCommit = parentAnnotation.getCommitId();
        this.lastAnnotation = parentAnnotation;
        this.uid = parentAnnotation.uid;
        this.parent = parentAnnotation;
    }

    /**
     * Sets the same fields, in the same way, as the constructor above.
     */
    Annotation(Annotation parentAnnotation, int lineNumber, long lastCommitId, ChangedFile cf) {
        this.line = parentAnnotation.getText();
        this.cf = cf;
        this.commitId = parentAnnotation.getCommitId();
        this.lastLine = parentAnnotation.currentLine;
        this.currentLine = lineNumber;
        this.date = parentAnnotation.getDate();
        this.lastCommit = parentAnnotation.getCommitId();
        this.lastAnnotation = parentAnnotation;
        this.uid = parentAnnotation.uid;
        this.parent = parentAnnotation;
    }

    public String getText() {
        return line;
    }

    public boolean isBefore(Annotation other) {
        // Compares commit dates only; a null date on either side throws NullPointerException.
        return getDate().before(other.getDate());
    }

    public boolean isAfter(Annotation other) {
        return getDate().after(other.getDate());
    }

    public void setText(String line) {
        this.line = line;
    }

    public long getCommitId() {
        return commitId;
    }

    public void setCommitId(long commitId) {
        this.commitId = commitId;
    }

    public long getLastLine() {
        return lastLine;
    }

    public void setLastLine(long lastLine) {
        this.lastLine = lastLine;
    }

    public long getCurrentLine() {
        return currentLine;
    }

    public void setCurrentLine(long currentLine) {
        this.currentLine = currentLine;
    }

    public boolean isDeletion() {
        // Negative positions mark deleted lines; src() then prefixes the text with a delete
        // marker.
        return currentLine < 0;
    }

    public Annotation markBuggy() {
        isErr = true;
        return this;
    }

    public String aids() {
        // "-1" stands in for the previous uid when there is no previous annotation, giving for
        // example "-1:7".
        return (lastAnnotation != null ? lastAnnotation.uid : "-1") + ":" + uid;
    }

    public String lines() {
        return lastLine + " -> " + currentLine;
    }

    public String commits() {
        return lastCommit + ":" + commitId;
    }

    public String date() {
        return daty(date);
    }

    public String src() {
        return !isDeletion() ? "\t" + line : "// DELETE > " + line;
    }

    @Override
    public String toString() {
        String result = "";
        try {

            // "[X]" flags a line judged erroneous through isErr(); otherwise a single space keeps
            // the columns aligned.
            result = isErr() ? "[X]" : " ";

            result += (lastAnnotation != null ? lastAnnotation.uid : "-1") + ":" + uid + " " // annotation uid [parent uid:uid]
                    + lastLine + " -> " + currentLine + "\t" // current & previous line
                    + lastCommit + ":" + commitId + "\t" // last commit ID : commit ID
                    + daty(date) + "\t"
                    + (!isDeletion() ? "\t" + line : "// DELETE > " + line); // source line
        } catch (Exception e) {
            // If formatting fails, for example daty on a null date, the result keeps only the
            // marker set above.
            System.out.println("idiot???");
        }
        return result;
    }

    private String daty(Date d) {
        // A new formatter per call, in yyyy/MM/dd form; date() does not catch the
        // NullPointerException a null date causes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(d);
    }

    public boolean isDummy() {
        return isDummy;
    }

    public void setIsDummy(boolean isDummy) {
        this.isDummy = isDummy;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getLastCommit() {
        return lastCommit;
    }

    public void setLastCommit(long lastCommit) {
        this.lastCommit = lastCommit;
    }

    public Annotation getLastAnnotation() {
        return lastAnnotation;
    }

    public void setLastAnnotation(Annotation lastAnnotation) {
        this.lastAnnotation = lastAnnotation;
    }

    @Override
    public int compareTo(Annotation o) {
        if (o.currentLine != this.currentLine) {
            return (int) (o.currentLine - currentLine);
        } else {
            return o.date.compareTo(this.date);
        }

    }

    public Method getCurrentMethod() {
        return currentMethod;
    }

    public void setCurrentMethod(Method currentMethod) {
        this.currentMethod = currentMethod;
    }

    public boolean isErr() {
        // Only the immediate parent's flag is read; the chain is not followed further back.
        if (parent != null) {
            return parent.isErr;
        } else {
            return isErr;
        }
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Cached after the first search. Picks the first method, in Method order, whose start and
     * end lines enclose the current line, or null.
     */
    public Method getMethod() {

        if (currentMethod != null) {
            return currentMethod;
        }

        for (Annotation annotation : cf.getAnnotations()) {
        }

        Method result = null;
        ConcurrentSkipListMap<String, Method> ms = cf.getMethods();
        
        ArrayList<Method> methods = new ArrayList<>(ms.values());
        // Sorted by Method's own ordering, so when ranges overlap the earliest method in that
        // order wins.
        Collections.sort(methods);
        
        
        for (Method m : methods) {
            // Both bounds are inclusive, so a method's start and end lines count as inside it.
            if (m.getEndLine() >= this.currentLine
                    && m.getStartLine() <= this.currentLine) {
                result = m;
                break;
            }
        }

        // A null result is cached as null, so a line outside every method is searched again on the
        // next call.
        currentMethod = result;

        return result;
    }

    public String getMethodName() {
        String result = null;
        for (Annotation an : cf.getAnnotations()) {
            // A marker such as "//<method name='foo'" splits on quotes into three parts, and part
            // 1, "foo", is the name; a marker without a quote throws
            // ArrayIndexOutOfBoundsException.
            if (an.getText().contains("//<method")) {
                result = an.getText();
                String[] m = result.split("'");
                result = m[1];
            }

            // The check follows the marker test, so a marker on the first annotation past the
            // current line is still taken before the loop stops; the scan relies on annotations
            // being in ascending line order.
            if (an.getCurrentLine() > currentLine) {
                break;
            }
        }

        return result;
    }
    
    public szz.Method getMethodAtCurrentLine()
    {
        szz.Method result = null;
        
        List<szz.Method> methods = cf.getMethodGrabberMethods();
        if(methods == null) {
            cf.getPath();
            // Falls back to parsing the file's contents when no grabbed methods are cached on the
            // changed file; this result is not stored back.
            methods = MethodGrabber.getMethods( cf.getPath() , cf.getFileContents() );
        }
        
        String fileMethodName = getMethodName(); // get method name
        
        // There is no break, so the last method with a matching name wins; a null name from
        // getMethodName matches nothing and yields null.
        for(szz.Method method: methods)
        {
            if ( method.getMethodName().equals(fileMethodName))
            {
                result = method;
            }   
        }
        return result;
    }
    
    public String createUniqueMethodName()
    {
        szz.Method method = this.getMethodAtCurrentLine();
        
        // Throws NullPointerException when no method matches the current line's name.
        return method.getUnifiedMatcher();
    }
    
    /**
     * Gather methods for current changed file.
     */
    
    public void gatherChangedFileMethods()
    {
        cf.gatherMethods();
    }
    
    /**
     * Returns null when no grabbed method matches; otherwise the FoundBug carries the file path,
     * package, class and method name.
     */
    public FoundBug getFoundBug()
    {
        FoundBug result = null;
        
        szz.Method method = getMethodAtCurrentLine();
        
        if(method != null)
        {
            String packageStr = method.getPackageName();
            String classStr = method.getClassName();
            String methodName = method.getMethodName();
            result = new FoundBug(cf.getPath(), packageStr, classStr, methodName);
        }
        
        return result;
    }
    
    private ChangedFile cf;
    /**
     * Cache for getMethod.
     */
    private Method currentMethod = null;
    private Annotation lastAnnotation = null;
    private boolean isDummy = false;
    private String line;
    private long commitId;
    private long lastCommit = -1;
    /**
     * Previous position of the line; -1 for a line first seen in its commit.
     */
    private long lastLine;
    /**
     * Negative values mark a deletion.
     */
    private long currentLine;
    private Date date;
    private long uid;
}
