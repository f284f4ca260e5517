package welteNex;

import bugs.ReportedBugList;

public class JiraXMLConnection implements WelteNex {

    /**
     * Package-private, so only code in this package can create it.
     */
    JiraXMLConnection(String urlMinusPrefix) {
    }

    @Override
    public void parseBugReports(ReportedBugList list) {
    }

}
