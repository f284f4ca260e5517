package repository;

import bugs.ReportedBug;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A method of a changed file as the list of its annotated lines, with line bounds, the revision it
 * belongs to and the insertion points found for it. Equality and hashing use name, revision and
 * file. Ordering, however, compares only the full path-and-name, so versions of one method at
 * different revisions compare as equal in a sorted collection.
 */
public class FileMethod extends ArrayList<Annotation> implements Comparable<FileMethod> {

    private String name;
    private long revision;
    private ChangedFile file;
    private InsertionPoints insertionPoints = new InsertionPoints();
    /**
     * Both bounds stay at -1 until set.
     */
    private long startLine = -1;
    private long endline = -1;

    FileMethod(String mname) {
        name = mname;
    }

    FileMethod(String mname, long revision, ChangedFile changedFile, long sline) {
        this.name = mname;
        this.revision = revision;
        this.file = changedFile;
        this.startLine = sline;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRevision() {
        return revision;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    /**
     * Uses the same three fields as equals, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + Objects.hashCode(this.name);
        hash = 29 * hash + (int) (this.revision ^ (this.revision >>> 32));
        hash = 29 * hash + Objects.hashCode(this.file);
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
        final FileMethod other = (FileMethod) obj;
        if (!Objects.equals(this.name, other.name)) {
            return false;
        }
        if (this.revision != other.revision) {
            return false;
        }
        if (!Objects.equals(this.file, other.file)) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(FileMethod o) {
        // Bad input is only printed here. A null argument still throws NullPointerException on the
        // next line.
        if (o == null || o.getName() == null || this.name == null) {
            System.out.println( "ERRRRR");
        }
        // The argument is compared first, which reverses the order: "b.java:x" sorts before
        // "a.java:x".
        return  o.getFullName().compareTo( this.getFullName() );
    }

    public boolean containsChangeBeforeReport(ReportedBug bug) {
        boolean result = false;
        java.util.Date reportedDate = bug.getOpened();

        Annotation la;

        // Only annotations from this method's own revision are traced.
        for (Annotation an : this) {
            if (an.getCommitId() == revision) // we have annotation for correct revision!                
            {
                // trace last annotation
                la = an.getLastAnnotation();

                // Steps back past every earlier version dated after the bug was opened. A version
                // dated exactly at the opening is neither after nor before, so the walk stops
                // there and that annotation does not count.
                while (la != null && la.getDate().after(bug.getOpened())) {
                    la = la.getLastAnnotation();
                }

                // For example, a chain dated after, after, then before the opening returns true at
                // the third step.
                if (la != null && la.getDate().before(reportedDate)) {
                    return true;
                }
            }
        }

        return result;

    }

    void addInsertionPoint(long commit, long currentLine, long line, ReportedBug bug, Date early, Date late) {
        InsertionPoint ip = new InsertionPoint(this, commit, currentLine, line, bug, early, late);
        // Each call adds a new point; duplicates are not merged.
        insertionPoints.add(ip);
    }

    public List<InsertionPoint> getInsertionPoints() {
        return insertionPoints;
    }

    /**
     * First line of the method.
     * @return the start line
     */
    public long getStartLine() {
        return startLine;
    }

    public void setStartLine(long startLine) {
        this.startLine = startLine;
    }

    public long getEndline() {
        return endline;
    }

    public void setEndline(long endline) {
        this.endline = endline;
    }

    public ChangedFile getFile() {
        return file;
    }

    public void setFile(ChangedFile file) {
        this.file = file;
    }
    
    public String getFullName()
    {
        // Throws NullPointerException when no file is set; gives for example "src/A.java:foo".
        return file.getPath() + ":" + getName();
    }

}
