package repository;

/**
 * Represents a fixed bug; with the first and last commits that attempted to fix the bug.
 */
public class Bug {

    /**
     * The id and both commits stay null until their setters are called.
     */
    private String bugId;
    private Commit firstCommit;
    private Commit lastCommit;

    public String getBugId() {
        return bugId;
    }

    public void setBugId(String bugId) {
        this.bugId = bugId;
    }

    public Commit getFirstCommit() {
        return firstCommit;
    }

    public void setFirstCommit(Commit firstCommit) {
        this.firstCommit = firstCommit;
    }

    public Commit getLastCommit() {
        return lastCommit;
    }

    public void setLastCommit(Commit lastCommit) {
        this.lastCommit = lastCommit;
    }

}
