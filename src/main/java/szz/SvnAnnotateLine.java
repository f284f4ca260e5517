package szz;

import java.util.Date;

/**
 * One blamed line: its number, the revision and author that last changed it, that change's date
 * and the line's text.
 */
public class SvnAnnotateLine {

    private final int lineNumber;
    private final String revision;
    private final String author;
    private final Date date;
    private final String line;

    public SvnAnnotateLine(int lineNumber, String revision, String author, Date date, String line) {
        this.lineNumber = lineNumber;
        this.revision = revision;
        this.author = author;
        this.date = date;
        this.line = line;
    }

    /**
     * @return the revision text, as the handler formatted it
     */
    public String getCommit() {
        return revision;
    }

    public Date getDate() {
        return date;
    }

}
