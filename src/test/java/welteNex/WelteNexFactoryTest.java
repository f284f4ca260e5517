package welteNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bugs.ReportedBug;
import bugs.ReportedBugList;

/**
 * Reads each bug source through the factory; the served ones talk to stubs/TrackerStub.java.
 */
public class WelteNexFactoryTest {

    private static final String DATA = "src/test/resources/welteNex/";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Process stub;
    private static String base;

    @BeforeClass
    public static void startStub() throws Exception {
        // 501 tickets: two pages of the JSON source
        StringBuilder tickets = new StringBuilder();
        for (int i = 1; i <= 501; i++) {
            tickets.append("{\"ticket_num\": ").append(i).append(", \"reported_by\": \"u").append(i % 2)
                    .append("\", \"created_date\": \"2011-01-0").append(1 + i % 2).append(" 10:00:00\", \"mod_date\": ")
                    .append("\"2011-02-01 10:00:00\", \"summary\": \"t").append(i).append("\", \"status\": \"closed\"}\n");
        }
        File json = tmp.newFile("tickets.jsonl");
        Files.write(json.toPath(), tickets.toString().getBytes(StandardCharsets.UTF_8));
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TrackerStub.java", "0",
                "bugzilla=" + DATA + "bugzilla.xml", "jira=" + DATA + "jira-export.xml", "login=ann:secret",
                "json=" + json).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        base = line.substring(line.indexOf("http://"));
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    private static ReportedBugList parse(String url, String username, String password, HashMap<String, String> search) {
        ReportedBugList list = new ReportedBugList();
        WelteNexFactory.getWelteNex(url, username, password, search).parseBugReports(list);
        return list;
    }

    /** "id author title" of each bug, in key order. */
    private static List<String> show(ReportedBugList list) {
        List<String> result = new ArrayList<String>();
        for (ReportedBug bug : list.values()) {
            result.add(bug.getBugId() + " " + bug.getAssignedTo() + " " + bug.getShortDesc());
        }
        return result;
    }

    /** A time of the default time zone, as the CSV, JIRA and JSON sources read theirs. */
    private static Date local(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
    }

    @Test
    public void csvRowsLandWithoutClosingDate() throws Exception {
        ReportedBugList list = parse("csv://" + DATA + "bugs.csv", "", "", null);
        assertEquals("[12 bob wrong total, 7 ann NPE in parser, when empty]", show(list).toString());
        assertEquals(local("2010-01-02 00:00"), list.get("7").getOpened());
        assertNull(list.get("7").getClosed());
    }

    @Test
    public void jiraXmlAddsClosedAndResolvedItems() throws Exception {
        ReportedBugList list = parse("jiraxml://" + DATA + "jira-export.xml", "", "", null);
        assertEquals("[31 ann [DEMO-31] Crash on save, 40 cy [DEMO-40] Typo in menu]", show(list).toString());
        assertEquals(local("2010-08-17 00:00"), list.get("31").getOpened());
        assertEquals(local("2010-08-20 00:00"), list.get("31").getClosed());
    }

    @Test
    public void jiraReadsTheServersExportWithTheLogin() {
        String url = "jira://" + base + "/jira/sr/SearchRequest.xml";
        assertEquals("[31 ann [DEMO-31] Crash on save, 40 cy [DEMO-40] Typo in menu]",
                show(parse(url, "ann", "secret", null)).toString());
        assertTrue(parse(url, "ann", "wrong", null).isEmpty());
    }

    @Test
    public void jsonReadsEveryPage() throws Exception {
        ReportedBugList list = parse("json://" + base + "/rest/p/Demo/bugs?limit=500&page=", "", "", null);
        assertEquals(501, list.size());
        ReportedBug last = list.get("501");
        assertEquals("u1 t501", last.getAssignedTo() + " " + last.getShortDesc());
        assertEquals(local("2011-01-02 10:00"), last.getOpened());
    }

    @Test
    public void jsonProjectNotFoundAddsNoBugs() {
        assertTrue(parse("json://" + base + "/gone/p/demo/bugs?limit=500&page=", "", "", null).isEmpty());
    }

    @Test
    public void bugzillaListsTheBugsMatchingTheSearch() throws Exception {
        // BugzillaConnection writes its url into ./bugzillaconfig.xml; put the file back afterwards
        Path config = Paths.get("bugzillaconfig.xml");
        byte[] saved = Files.exists(config) ? Files.readAllBytes(config) : null;
        try {
            HashMap<String, String> search = new HashMap<String, String>();
            search.put("product", "demo");
            search.put("bug_status", "RESOLVED");
            ReportedBugList list = parse("bugzilla://" + base + "/bugzilla", "", "", search);
            assertEquals("[101 bob@example.org Crash on save, 104 bob@example.org Old icons]", show(list).toString());
            assertEquals(Date.from(Instant.parse("2010-03-01T10:00:00Z")), list.get("101").getOpened());
            assertEquals(Date.from(Instant.parse("2010-03-05T12:30:00Z")), list.get("101").getClosed());
        } finally {
            if (saved != null) {
                Files.write(config, saved);
            }
        }
    }
}
