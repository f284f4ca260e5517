/*
 * Tests GitConnection on throwaway repositories in a temporary folder. One test checks that the
 * log of three commits comes back numbered 1 to 3 with author and message. The other checks that
 * getInsertionPoint returns the newest revision among a range of lines of a file in an SVN test
 * repository.
 */
package RepositoryConnection;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repository.Commit;
import repository.CommitList;

import szz.SvnTestRepo;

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
        // Ids are sequential numbers, not hashes, starting at 1 with the oldest commit.
        assertEquals("[1 ann by ann, 2 bob by bob, 3 cy by cy]", got.toString());
    }

    @Test
    public void insertionPointIsTheNewestRevisionOfTheLines() throws Exception {
        SvnTestRepo repo = new SvnTestRepo(tmp.newFolder());
        ByteArrayOutputStream game = new ByteArrayOutputStream();
        // Reads Game.java as of revision 4, the text the r5 edit below is based on.
        repo.repository.getFile("pac/Game.java", 4, null, game);
        // r5 changes line 7; line 6 is of r1 and line 8 of r3
        repo.commit("Count every hit", "2013-03-10", "pac/Game.java", game.toString("UTF-8").replace("score(int hits)", "score(long hits)"));
        // An empty Git repository is created in the root folder that the GitConnection below
        // points at.
        Git.init().setDirectory(tmp.getRoot()).call().close();
        GitConnection git = new GitConnection("", "", tmp.getRoot().getPath());
        assertEquals("5", git.getInsertionPoint("6", repo.url + "/pac/Game.java", 6, 8));
    }
}
