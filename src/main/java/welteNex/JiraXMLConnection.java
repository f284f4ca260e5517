/*
 * Reads a JIRA XML export from a file and adds its closed or resolved items to a ReportedBugList.
 * The instance method only opens the file and hands the stream to the static parseBugReports,
 * which unmarshals it with JAXB into the Rss classes of package sky over a SAX reader that loads
 * no external entities or DTD. Each matching item's key, reporter, dates, resolution and title
 * become one report. I/O, parser and JAXB errors are logged, so a failed export adds nothing.
 */
package welteNex;

import bugs.ReportedBugList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import sky.Item;
import sky.Rss;

public class JiraXMLConnection implements WelteNex {

    private File xmlFile;

    /**
     * Package-private, so the connection is created through WelteNexFactory or other classes of
     * this package.
     */
    JiraXMLConnection(String urlMinusPrefix) {
        xmlFile = new File(urlMinusPrefix);
    }

    @Override
    public void parseBugReports(ReportedBugList list) {
        // Try-with-resources closes the file stream once the static parse returns.
        try (InputStream in = new FileInputStream(xmlFile)) {
            parseBugReports(in, list);
        } catch (IOException ex) {
            Logger.getLogger(JiraXMLConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds the closed or resolved items of the JIRA XML export read from in, as
     * FinalCountdown.parseBugFile does (without its date filter). JIRAConnection reads the server's
     * export through this too.
     */
    static void parseBugReports(InputStream in, ReportedBugList list) {
        try {
            // the export is read without resolving external entities
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader reader = spf.newSAXParser().getXMLReader();
            // JAXB resolves the Rss and Item classes from the context path of package sky.
            Rss rss = (Rss) JAXBContext.newInstance("sky").createUnmarshaller()
                    .unmarshal(new SAXSource(reader, new InputSource(in)));
            for (Item item : rss.getChannel().getItem()) {
                // Status is compared in lower case, so Closed and RESOLVED match too.
                String status = item.getStatus().getContent().toLowerCase();
                if (status.equals("closed") || status.equals("resolved")) {
                    // The text after the last dash is the id: PROJ-123 gives 123, and a key with
                    // no dash is used whole.
                    String[] keys = item.getBugkey().split("-");
                    list.addReportedBug(keys[keys.length - 1], item.getReporter().getUsername(), item.getCreatedDate(),
                            item.getUpdatedDate(), item.getResolution().getContent(), item.getTitle());
                }
            }
        } catch (JAXBException | ParserConfigurationException | SAXException ex) {
            Logger.getLogger(JiraXMLConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
