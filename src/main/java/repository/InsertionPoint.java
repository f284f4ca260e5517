/*
 * Records where a reported bug entered a method: the commit, a line number, the FileMethod, the
 * ReportedBug, a current line and two dates. Equality and hashing use every field except
 * currentLine, and compareTo orders points by those hashes and then by their text.
 */
package repository;

import bugs.ReportedBug;

import java.util.Date;
import java.util.Objects;

/**
 * Represents in which revision a bug first occurs.
 */
public class InsertionPoint implements Comparable<InsertionPoint>{
    private long commit;
    private long line;
    private FileMethod method;
    private ReportedBug bug;
    /**
     * Stays -1 when the no-argument constructor is used; the other constructor sets it from cLine.
     */
    private long currentLine = -1;
    private Date early;
    private Date last;

    public InsertionPoint() {
    }
    
    /**
     * cLine fills currentLine and line fills line, so the argument order differs from the field
     * order.
     */
    public InsertionPoint(FileMethod fileMethod, long commit, long cLine, long line, ReportedBug bug, Date early, Date last) {
        method = fileMethod;
        this.commit = commit;
        currentLine = cLine;
        this.line = line;
        this.bug = bug;
        this.early = early;
        this.last = last;
    }

    
    
    public long getCommit() {
        return commit;
    }

    public void setCommit(long commit) {
        this.commit = commit;
    }

    public long getLine() {
        return line;
    }

    public void setLine(long line) {
        this.line = line;
    }

    public FileMethod getMethod() {
        return method;
    }

    public void setMethod(FileMethod method) {
        this.method = method;
    }

    public ReportedBug getBug() {
        return bug;
    }

    public void setBug(ReportedBug bug) {
        this.bug = bug;
    }

    public long getCurrentLine() {
        return currentLine;
    }

    public void setCurrentLine(long currentLine) {
        this.currentLine = currentLine;
    }

    public Date getEarlyDate() {
        return early;
    }

    public Date getLastDate() {
        return last;
    }
    

    @Override
    public int hashCode() {
        int hash = 3;
        // Each long is folded to an int by XOR-ing its high 32 bits into its low 32 bits, as
        // Long.hashCode does; currentLine is left out to match equals.
        hash = 47 * hash + (int) (this.commit ^ (this.commit >>> 32));
        hash = 47 * hash + (int) (this.line ^ (this.line >>> 32));
        hash = 47 * hash + Objects.hashCode(this.method);
        hash = 47 * hash + Objects.hashCode(this.bug);
        hash = 47 * hash + Objects.hashCode(this.early);
        hash = 47 * hash + Objects.hashCode(this.last);
        return hash;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (getClass() != obj.getClass()){
            return false;
        }
        final InsertionPoint other = (InsertionPoint) obj;
        // Points are equal only when commit, line, method, bug and both dates all match;
        // currentLine is not compared, so points that differ only there count as equal.
        if(this.commit != other.commit){
            return false;
        }
        if(this.line != other.line){
            return false;
        }
        if ( !Objects.equals(this.method, other.method) )
            return false;
        if ( !Objects.equals(this.bug, other.bug) )
            return false;
        if ( !Objects.equals(this.early, other.early) )
            return false;
        if ( !Objects.equals(this.last, other.last) )
            return false;
        return true;
        
        
    }
    
    @Override
    public int compareTo (InsertionPoint o){
        if(o.equals(this))
            return 0; // equal
        // The order is descending: the other point's hash is compared with this one's, so a larger
        // hash sorts first, and hash ties fall back to comparing the toString texts, also
        // reversed.
        int c = Integer.compare(o.hashCode(), this.hashCode());
        return c != 0 ? c : o.toString().compareTo(this.toString());
    }

    @Override
    public String toString() {
        return "InsertionPoint{" + "commit=" + commit + ", line=" + line + ", method=" + method + ", bug=" + bug + ", currentLine=" + currentLine + ", early=" + early + ", last=" + last + '}';
    }
}
