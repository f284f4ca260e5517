/*
 * Contrasts two ways of following a file's history in the SvnTestRepo fixture. FileHistoryFinder
 * follows a copied file back to its source name, while LogEntryPreviousRevFinder returns only the
 * log entries recorded under the current path. The second test adds a remote copy from an older
 * peg revision and parses the whole log. It then checks that the copy's first ChangedFile links
 * back to the source file at the revision whose content was copied. It resets the static
 * ChangedFile state and Cmd.fileMap first, because parseRepoLog fills them.
 */
package repository;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRemoteCopy;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import szz.Cmd;
import szz.SVNConnection;
import szz.SvnTestRepo;
import szz.nick.LogEntryPreviousRevFinder;
import szz.nick.LogFileEntry;

public class FileHistoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void historyFollowsTheCopiedFile() throws Exception {
        SvnTestRepo repo = new SvnTestRepo(tmp.getRoot());
        String file = "/model/DeliveryDetailsBuilder.java";
        List<String> got = new ArrayList<>();
        // Asks for revisions 0 to 4. The history runs from r1 under the old name, through the r2
        // rename, to the change in r4.
        for (FileRevision r : FileHistoryFinder.getHistory(file, 0, 4, repo.repository)) {
            got.add(r.revision + " " + r.path);
        }
        assertEquals("[1 /model/DeliveryBuilder.java, 2 " + file + ", 4 " + file + "]", got.toString());
        // the log of LogEntryPreviousRevFinder is strict: it ends at the copy
        got.clear();
        // Entries come newest first; the epoch date sets no lower bound in practice.
        for (LogFileEntry e : LogEntryPreviousRevFinder.getHistory(repo.repository, file, file, 4, new Date(0))) {
            got.add(e.getRevision() + " " + e.getMessage());
        }
        assertEquals("[4 HALO-7: name the delivery details, 2 Rename the delivery builder]", got.toString());
    }

    @Test
    public void aCopyFollowsItsSourceAsItWasAtTheCopyRevision() throws Exception {
        SvnTestRepo repo = new SvnTestRepo(tmp.getRoot());
        // r5 copies the game as of r2, which changed other files only
        SvnRemoteCopy copy = new SvnOperationFactory().createRemoteCopy();
        // Peg and operative revision are both 2. Game.java did not change in r2, so the copied
        // content is that of r1.
        copy.addCopySource(SvnCopySource.create(SvnTarget.fromURL(repo.url.appendPath("pac/Game.java", false), SVNRevision.create(2)), SVNRevision.create(2)));
        copy.setSingleTarget(SvnTarget.fromURL(repo.url.appendPath("pac/Match.java", false)));
        copy.setCommitMessage("Start the match from the game");
        copy.run();
        // parseRepoLog stores files in these shared structures, so leftovers from another test
        // would change what get returns.
        ChangedFile.clear();
        Cmd.fileMap = new FileMap();
        new SVNConnection("", "", repo.url.toString()).parseRepoLog(new CommitList());
        // first() is Match's earliest ChangedFile, the copy. Its previous file is Game.java at r1,
        // the revision whose content was copied, not the peg revision 2.
        ChangedFile prev = Cmd.fileMap.get("/pac/Match.java").first().getPrev();
        assertEquals("/pac/Game.java:1", prev == null ? null : prev.getPath() + ":" + prev.getRevision());
    }
}
