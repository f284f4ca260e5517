/*
 * Identifies one side of a diff by file name and revision, either given directly or parsed from a
 * diff label. Equality and hashing use both fields, so instances can serve as map or set keys.
 */
package szz;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class DiffSource {
    private String fileName;
    private String revision;

    public DiffSource(String fileName, String revision) {
        this.fileName = fileName;
        this.revision = revision;
    }
    /*
     * label1 must be of this form (absolute file path) -- (Revision 911)
     */
    public DiffSource(String label1){
        File f = new File(".");
        try {
            String path = f.getCanonicalPath();
            String l = label1;
            if(label1.startsWith(path)){
                l = label1.substring(path.length());
            }
               
            String[] g = l.split("\\(");
            fileName = g[0].trim();
            g = g[1].split(" ");
            revision = g[1].replace(")","").trim();
        } catch (IOException ex) {
            // Reached only when the canonical path cannot be resolved, and both fields then stay
            // null.
            System.out.println("should never get here!!!");
        }
    }
    @Override
    public int hashCode() {
        // Combines both fields as 43*(43*5 + hash(fileName)) + hash(revision), with null hashing
        // to 0, which keeps it consistent with equals.
        int hash = 5;
        hash = 43 * hash + Objects.hashCode(this.fileName);
        hash = 43 * hash + Objects.hashCode(this.revision);
        return hash;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires exactly the same class, so a subclass instance never equals a DiffSource.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DiffSource other = (DiffSource) obj;
        if (!Objects.equals(this.fileName, other.fileName)) {
            return false;
        }
        if (!Objects.equals(this.revision, other.revision)) {
            return false;
        }
        return true;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getRevision() {
        return revision;
    }
    public void setRevision(String revision) {
        this.revision = revision;
    }
}
