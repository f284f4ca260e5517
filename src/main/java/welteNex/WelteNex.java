/*
 * Every bug source implements this to add the reports it reads to a given list.
 */
package welteNex;

import bugs.ReportedBugList;

public interface WelteNex {
    
    public void parseBugReports(ReportedBugList list);
}
