/*
 * Tests ReportedBugList.matches, which decides whether a commit message refers to a bug: first by
 * a known bug id, then by a regex. A separate test checks that the ten-argument addReportedBug
 * keeps the assignee.
 */
package bugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNLogEntry;

public class ReportedBugListTest {

    /**
     * Builds a list holding only bug 12 and checks a commit carrying the given message against it.
     */
    private static boolean matches(String message, String regex) {
        ReportedBugList list = new ReportedBugList();
        list.addReportedBug("12", "ann", new Date(), null, "FIXED", "wrong total");
        return list.matches(new SVNLogEntry(null, 1, "ann", new Date(), message), regex);
    }

    @Test
    public void knownBugIdMatchesOnlyAsAWholeNumberAfterTheStart() {
        // 12 must stand alone after the start of the message; a longer number, a version part, a
        // trailing dot or a position at the very start all block the match.
        assertTrue(matches("fixes #12 now", ""));
        assertFalse(matches("fixes 112", ""));
        assertFalse(matches("fixed in 1.12", ""));
        assertFalse(matches("fixes 12.", ""));
        assertFalse(matches("12 is fixed", ""));
    }

    @Test
    public void regexMatchesWhenNoKnownIdDoes() {
        assertTrue(matches("closes Bug 99", "(?i)bug\\s*\\d+"));
        assertFalse(matches("tidy up", "(?i)bug\\s*\\d+"));
        // An empty regex matches nothing, not everything.
        assertFalse(matches("closes Bug 99", ""));
        // A null message gives false rather than an exception.
        assertFalse(matches(null, "(?i)bug\\s*\\d+"));
    }

    @Test
    public void bugWithVersionsKeepsItsAuthor() {
        ReportedBugList list = new ReportedBugList();
        // In this overload, the sixth argument is the one read back as the assignee.
        list.addReportedBug("5", new Date(), new Date(), "crash", "FIXED", "ann", "core",
                Arrays.asList("1.0"), "major", "P2");
        assertEquals("ann", list.get("5").getAssignedTo());
    }
}
