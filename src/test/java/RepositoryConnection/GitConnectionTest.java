package RepositoryConnection;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repository.Commit;
import repository.CommitList;

public class GitConnectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseRepoLogListsCommitsInHistoryOrder() throws Exception {
        try (Git git = Git.init().setDirectory(tmp.getRoot()).call()) {
            for (String who : new String[]{"ann", "bob", "cy"}) {
                git.commit().setAuthor(who, who + "@example.org").setMessage("by " + who).call();
            }
        }
        CommitList list = new CommitList();
        new GitConnection("", "", tmp.getRoot().getPath()).parseRepoLog(list);
        List<String> got = new ArrayList<>();
        for (Commit c : list.getCommits()) {
            got.add(c.getCommitId() + " " + c.getAuthor() + " " + c.getMessage());
        }
        assertEquals("[1 ann by ann, 2 bob by bob, 3 cy by cy]", got.toString());
    }
}
