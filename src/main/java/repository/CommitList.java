/*
 * Holds commits in a TreeSet ordered by Commit.compareTo, so they iterate by ascending id and a
 * commit with an existing id is not added.
 */
package repository;

import java.util.TreeSet;

/**
 * A receptacle for the list of commits.
 */
public class CommitList {

    private TreeSet<Commit> commits = new TreeSet<>();

    public void add(Commit commit) {
        this.getCommits().add(commit);
    }

    public TreeSet<Commit> getCommits() {
        return commits;
    }

    public void setCommits(TreeSet<Commit> commits) {
        this.commits = commits;
    }

}
