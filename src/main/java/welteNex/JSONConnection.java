/*
 * Fetches paged ticket JSON over HTTP and adds each ticket to a ReportedBugList. A page URL is the
 * lower-cased base URL with the page number appended; page 0 is read first only for the total
 * count, then every page, 0 included, is fetched again in parallel and each ticket's fields are
 * mapped by addReportedBug. A resource that is not found yields null and is skipped, while other
 * I/O failures are retried and finally thrown unchecked. Because pages run in parallel,
 * list.addReportedBug can be called from several threads at once.
 */
package welteNex;

import bugs.ReportedBugList;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONConnection implements WelteNex {

    private String jsonUrl;

    public JSONConnection(String urlMinusPrefix) {
        // The whole URL is lower-cased, path included, and each page number is appended straight
        // to its end.
        jsonUrl = urlMinusPrefix.toLowerCase();
    }

    @Override
    public void parseBugReports(ReportedBugList list) {

        JSONObject initial = getJSONObjectFromURL(jsonUrl + 0);
        // A project that cannot be found has no bugs to add.
        if (initial == null) {
            return;
        }
        int count = Integer.parseInt(initial.get("count").toString());
        // Taking 500 tickets per page, count 1200 gives 1200/500 + 1 = 3 pages (0, 1, 2); count
        // 1000 also gives 3, the last one possibly empty; count 0 gives 1.
        int numPages = (count / 500) + 1;

        // Pages run in parallel, so tickets reach the list in no fixed order.
        IntStream.range(0, numPages)
                .parallel()
                .forEach(page -> {
                    JSONObject bugResults = getJSONObjectFromURL(jsonUrl + page);
                    if (bugResults == null) {
                        // A page that is not found is skipped while the other pages still go on.
                        return;
                    }
                    JSONArray bugArray = bugResults.getJSONArray("tickets");

                    for (int i = 0; i < bugArray.length(); i++) {
                        JSONObject bug = bugArray.getJSONObject(i);
                        addReportedBug(bug, list);
                    }
                });

    }

    private void addReportedBug(JSONObject bugEntry, ReportedBugList list) {
        // optString gives an empty string when ticket_num is absent, while the getString calls
        // below throw JSONException when their key is missing.
        String id = bugEntry.optString("ticket_num");
        String author = bugEntry.getString("reported_by");

        String ods = bugEntry.getString("created_date");
        String cds = bugEntry.getString("mod_date");
        Date opened = null;
        Date closed = null;

        // A new formatter per ticket keeps the parallel page workers from sharing one
        // SimpleDateFormat, which holds parse state.
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If the created date fails to parse, the mod date is not tried and both stay null; if
        // only the mod date fails, the opened date is kept.
        try {
            opened = parserSDF.parse(ods);
            closed = parserSDF.parse(cds);
        } catch (ParseException ex) {
            Logger.getLogger(JSONConnection.class.getName()).log(Level.SEVERE, null, ex);
        }

        String message = bugEntry.getString("summary");
        String resolution = bugEntry.getString("status");
        // These fields are not read from the ticket JSON and are passed as empty strings.
        String program = "";
        String version = "";
        String severity = "";
        String priority = "";
        list.addReportedBug(id, opened, closed, message, resolution, author, program, version
                , severity, priority);
    }

    private JSONObject getJSONObjectFromURL(String url) {
        // Returns null when the resource is not found.
        JSONObject result = null;
        try {
            URL tickerUrl = new URL(url);

            // The reader is null when the resource is not found.
            BufferedReader reader = openBugURLStream(tickerUrl, 0);
            if (reader == null) {
                return result;
            }

            String jsonText = readAll(reader);
            result = new JSONObject(jsonText);

        } catch (MalformedURLException ex) {
            // A malformed URL is rethrown unchecked and ends the whole parse, unlike a missing
            // resource.
            throw new IllegalArgumentException(ex);
        }

        return result;
    }

    /**
     * tries counts the attempts already made. FileNotFoundException is never retried, and other
     * IOExceptions are retried at once, with no delay; the last one is thrown.
     */
    private BufferedReader openBugURLStream(URL tickerUrl, int tries) {
        BufferedReader reader = null;
        try {
            // InputStreamReader without a charset decodes the response with the platform default
            // charset.
            reader = new BufferedReader(new InputStreamReader(tickerUrl.openStream()));
        } catch (FileNotFoundException ex) {
            System.out.println("Project: " + tickerUrl.getPath()
                    + " cannot be found. It may have been removed from SourceForge");
        } catch (IOException ex) {
            //try up to 5 times in total
            if (++tries < 5) {
                // The first call passes 0; the call with tries 4 is the fifth attempt, and its
                // failure raises tries to 5 and throws.
                reader = openBugURLStream(tickerUrl, tries);
            } else {
                throw new UncheckedIOException(ex);
            }
        }
        return reader;
    }

    /**
     * Reads the reader to its end and closes it.
     */
    private String readAll(BufferedReader reader) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = reader) {
            int cp;
            // Reading one char at a time appends each UTF-16 unit as decoded, so the text is
            // rebuilt unchanged.
            while ((cp = in.read()) != -1) {
                sb.append((char) cp);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return sb.toString();
    }
}
