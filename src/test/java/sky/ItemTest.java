/*
 * Unmarshals an Item from XML through the JAXB context of package sky, then checks its root
 * causes, its bug key and its bibtex text. Root causes come only from custom fields whose name
 * matches "Root Cause" without regard to case. getRootCauses joins them into one string, and
 * bibtex embeds that string in the title link and in the abstract. Another test shows the defaults
 * for an item with no key and no custom fields. The last test checks that
 * ItemComparator.dateFromTS keeps the hour of a noon timestamp.
 */
package sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Calendar;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class ItemTest {

    private static Item item(String xml) throws Exception {
        return (Item) JAXBContext.newInstance("sky").createUnmarshaller().unmarshal(new StringReader(xml));
    }

    /**
     * Builds one customfield element with a fixed id and key, the given name and one
     * customfieldvalue per value.
     */
    private static String field(String name, String... values) {
        String s = "<customfield id='c' key='k'><customfieldname>" + name + "</customfieldname><customfieldvalues>";
        for (String v : values) {
            s += "<customfieldvalue>" + v + "</customfieldvalue>";
        }
        return s + "</customfieldvalues></customfield>";
    }

    @Test
    public void rootCausesAndBibtex() throws Exception {
        Item i = item("<item><title>T</title><key id='1'>BUG-7</key><summary>S</summary>"
                + "<updated>Tue, 17 Aug 2010 11:29:50 +0100</updated><customfields>"
                + field("Root Cause", "a", " ", "b") + field("Other", "z") + field("ROOT CAUSE", "c")
                + "</customfields></item>");
        // The values a, " " and b of the first matching field become one entry, "a <br />b"; the
        // differently cased field adds c and "Other" is ignored.
        assertEquals("[a <br />b, c]", i.rootCauses().toString());
        assertEquals("a ;b;c;", i.getRootCauses());
        assertEquals("BUG-7", i.getBugkey());
        String b = i.bibtex();
        assertTrue(b, b.startsWith("@INPROCEEDINGS {BUG-7,\n"));
        // The title link and the abstract both carry the joined causes, and the author is the bug
        // key.
        assertTrue(b, b.contains("tby=BUG-7'>a ;b;c;::T</a>},\n abstract    = {S\r\n\t:: a ;b;c;},\n author   = {BUG-7},"));
        assertTrue(b, b.endsWith(" year     = {2010}\n}"));
    }

    @Test
    public void itemWithoutKeyOrFields() throws Exception {
        Item i = item("<item><title>T</title></item>");
        // A missing key gives "0" and missing fields give an empty string.
        assertEquals("0", i.getBugkey());
        assertEquals("", i.getRootCauses());
    }

    @Test
    public void timestampAtNoonKeepsItsHour() {
        Calendar c = Calendar.getInstance();
        c.setTime(ItemComparator.dateFromTS("2013-12-30 12:35:00"));
        // A timestamp at 12:35 must come back as hour 12 of the day, not as 0.
        assertEquals(12, c.get(Calendar.HOUR_OF_DAY));
    }
}
