package welteNex;

import java.util.HashMap;

public class WelteNexFactory {
    
    // Constants are compared against the lower-cased URL prefix
    private static enum Bugs {
        jira, bugzilla, csv, jiraxml, json
    }

    public static WelteNex getWelteNex(String url, 
            String username, String password, HashMap<String, String> searchParams) {
        WelteNex btc = null;
        String prefix = getBugPrefix(url);
        String urlMinusPrefix = url.substring(prefix.length() + "://".length());
        
        // valueOf throws IllegalArgumentException for a prefix that names no constant, such as
        // http.
        switch(Bugs.valueOf(prefix)) {
            case jira:
                btc = new JIRAConnection(urlMinusPrefix, username, password);
                break;
            case bugzilla:
                btc = new BugzillaConnection(urlMinusPrefix, searchParams);
                break;
            case csv:
                btc = new CSVConnection(urlMinusPrefix);
                break;
            case jiraxml:
                btc = new JiraXMLConnection(urlMinusPrefix);
                break;
            case json:
                btc = new JSONConnection(urlMinusPrefix);
                break;
        }
        return btc;
    }
    
    public static WelteNex getWelteNex(String url) {
        return getWelteNex(url, "", "", null);
    }
        
    
    private static String getBugPrefix(String url) {
        // Without "://" indexOf returns -1 and the substring call throws
        // StringIndexOutOfBoundsException.
        int doubleSlash = url.indexOf("://");
        String prefix = url.substring(0, doubleSlash);
        prefix = prefix.toLowerCase();
        return prefix;
    }
}
