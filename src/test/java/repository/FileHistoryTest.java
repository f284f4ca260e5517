package repository;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
        for (FileRevision r : FileHistoryFinder.getHistory(file, 0, 4, repo.repository)) {
            got.add(r.revision + " " + r.path);
        }
        assertEquals("[1 /model/DeliveryBuilder.java, 2 " + file + ", 4 " + file + "]", got.toString());
        // the log of LogEntryPreviousRevFinder is strict: it ends at the copy
        got.clear();
        for (LogFileEntry e : LogEntryPreviousRevFinder.getHistory(repo.repository, file, file, 4, new Date(0))) {
            got.add(e.getRevision() + " " + e.getMessage());
        }
        assertEquals("[4 HALO-7: name the delivery details, 2 Rename the delivery builder]", got.toString());
    }
}
