/*
 * Reads issues from a Bugzilla server through a b4j HTTP session and adds each one to a
 * ReportedBugList. The constructor writes the server URL into the bugzilla-home attribute of
 * bugzillaconfig.xml, then creates the session, sets its base URL and issue class, and builds the
 * search parameters. parseBugReports opens the session, runs that search and copies each issue's
 * fields, with its affected versions turned into name strings. Any exception in the constructor is
 * logged and not rethrown, so the fields set before it keep their values.
 */
package welteNex;

import b4j.core.DefaultIssue;
import b4j.core.DefaultSearchData;
import b4j.core.Issue;
import b4j.core.Version;
import b4j.core.session.BugzillaHttpSession;

import bugs.ReportedBugList;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import util.XMLEditor;

public class BugzillaConnection implements WelteNex {

    BugzillaHttpSession session;
    DefaultSearchData searchData;
    final String XML_CONFIG_FILE = "bugzillaconfig.xml";
    
    public BugzillaConnection(String url, HashMap<String, String> searchData) {
        try {
            // The config file is edited before the session is created, and the search data is
            // built only after the base URL has been parsed.
            modifyConfigFile(url);
            session = new BugzillaHttpSession();

            session.setBaseUrl(new URL(url));
            session.setBugzillaBugClass(DefaultIssue.class);
            setUpSearchData(searchData);
        } catch (Exception ce) {
            Logger.getLogger(BugzillaConnection.class.getName()).log(Level.SEVERE, ce.getMessage());
        }
    }

    @Override
    public void parseBugReports(ReportedBugList list) {
        // When the session does not open, nothing is searched and the list is left unchanged.
        if (session.open()) {
            Iterable<Issue> i = session.searchBugs(searchData, null);
            // x counts the issues added, for the total printed after the loop.
            int x = 0;
            for (Issue issue : i) {
                String id = issue.getId();
                String author = issue.getAssignee().getName();
                Date opened = issue.getCreationTimestamp();
                // The closed date is the issue's last update timestamp, so an issue still open
                // reports its most recent change here.
                Date closed = issue.getUpdateTimestamp();
                String message = issue.getSummary();
                String resolution = issue.getResolution().getName();
                String program = issue.getClassification().getName();
                Collection<Version> version = issue.getAffectedVersions();
                ArrayList<String> versions = populateVersions(version);
                
                String severity = issue.getSeverity().getName();
                String priority = issue.getPriority().getName();
 
                list.addReportedBug(id, opened, closed, message, resolution, author, program, versions, severity, priority);
                x++;
            }
            System.out.println("Bugs found = " + x);
        }
    }

    private void setUpSearchData(HashMap<String, String> searchData) {
        this.searchData = new DefaultSearchData();
        // A key the search data already has a parameter for is skipped, so the first value added
        // for a key is kept.
        for (String s : searchData.keySet()) {
            if (!this.searchData.hasParameter(s)) {
                this.searchData.add(s, searchData.get(s));
            }
        }
    }

    private void modifyConfigFile(String url) {
        String xml = XML_CONFIG_FILE;
        String attr = "bugzilla-home";
        XMLEditor.editXMLAttribute(attr, url, xml);
    }

    /**
     * Names are added in the iteration order of the issue's version collection.
     */
    private ArrayList<String> populateVersions(Collection<Version> versions) {
        ArrayList<String> result = new ArrayList<String>();
        for (Version version : versions) {
            result.add(version.getName());
        }
        return result;
    }
}
