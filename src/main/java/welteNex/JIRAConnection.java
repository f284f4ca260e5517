/*
 * Implements WelteNex by opening the configured URL with a Basic Authorization header, then
 * passing the response stream to JiraXMLConnection.parseBugReports to fill the list. An
 * IOException is logged at SEVERE and not rethrown, so the caller gets no signal that the read
 * failed.
 */
package welteNex;

import bugs.ReportedBugList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the XML export of a JIRA search from the server, logging in with HTTP basic
 * authentication, and adds its items as JiraXMLConnection does.
 */
public class JIRAConnection implements WelteNex {

    private String url;
    private String username;
    private String password;

    public JIRAConnection(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    @Override
    public void parseBugReports(ReportedBugList list) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Credentials are joined as user:password and Base64-encoded from their UTF-8 bytes,
            // e.g. ann:pw becomes YW5uOnB3.
            String login = username + ":" + password;
            // The header must be set before getInputStream, which sends the request.
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
            // try-with-resources closes the stream after parsing, including when parsing throws.
            try (InputStream in = connection.getInputStream()) {
                JiraXMLConnection.parseBugReports(in, list);
            }
        } catch (IOException ex) {
            Logger.getLogger(JIRAConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
