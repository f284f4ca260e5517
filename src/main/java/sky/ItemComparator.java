/*
 * Sorts items by their updated text, newest first, and offers two static parsers that turn text
 * into a Date. Each parser prints the stack trace and returns null when parsing fails.
 */
package sky;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ItemComparator implements Comparator<Item> {

    @Override
    public int compare(Item o1, Item o2) {

        Date d1 = dateFromString(o1.getUpdated());
        Date d2 = dateFromString(o2.getUpdated());
        // Swapping the operands puts later dates first. Only the day is parsed, so items updated
        // on the same day compare as equal.
        return d2.compareTo(d1);
    }

    /* Parses timestamps like "2013-12-30 04:35:00" */
    public static Date dateFromTS(String d) {
                    Date date = null;
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(d);
                    } catch (ParseException p) {
                        p.printStackTrace();
                    }
                    return date;
    }

    /* Parses dates like "Tue, 17 Aug 2010 11:29:50 +0100"; only the date part is used */
    public static Date dateFromString(String d) {
                    Date date = null;
                    try {
                        // parse(String) stops after the year, so the time and zone text that
                        // follows is ignored and the result is local midnight.
                        date = new SimpleDateFormat("E, d MMM yyyy", Locale.ENGLISH).parse(d);
                    } catch (ParseException p) {
                        p.printStackTrace();
                    }
                    return date;
    }

    public static void main(String argv[]) {
        System.out.println(dateFromString("")+"");
    }
}
