/*
 * Reads one class's Metrics element into 38 entries under short keys, and can render keys and
 * values as tab-separated text. Most entries take the text of the first descendant with a given
 * tag; the rest count how many descendant elements carry a name. Every value is stored as a
 * String, so numbers stay exactly as the report wrote them.
 */
package BrivoTix.JHawk;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClassMetricsMap extends HashMap<String, String> {

    /**
     * getElementsByTagName searches all descendants, not only direct children, so a nested element
     * with the same tag can be the one read or counted.
     */
    public void populateMetrics(Element eElement) {
        String numberOfMethods = getTagValue("numberOfMethods", eElement);
        put("numberOfMethods", numberOfMethods);

        String lcom = getTagValue("lcom", eElement);
        put("lcom", lcom);

        String avcc = getTagValue("avcc", eElement);
        put("avcc", avcc);

        // Stored keys can differ from report tags: numberOfStatements is kept as nos, the name
        // ClassMetrics reads.
        String nos = getTagValue("numberOfStatements", eElement);
        put("nos", nos);

        String hbug = getTagValue("halsteadCumulativeBugs", eElement);
        put("hbug", hbug);

        String heff = getTagValue("halsteadEffort", eElement);
        put("heff", heff);

        String uwcs = getTagValue("unweightedClassSize", eElement);
        put("uwcs", uwcs);

        // A count, not a value: three instanceVariables elements give "3", none gives "0".
        String inst = getElementLength("instanceVariables", eElement);
        put("inst", inst);

        String pack = getElementLength("importedPackages", eElement);
        put("pack", pack);

        String rfc = getTagValue("responseForClass", eElement);
        put("rfc", rfc);

        String cbo = getTagValue("cbo", eElement);
        put("cbo", cbo);

        String mi = getTagValue("maintainabilityIndex", eElement);
        put("mi", mi);

        String ccml = getTagValue("cumulativeNumberOfCommentLines", eElement);
        put("ccml", ccml);

        String nloc = getTagValue("loc", eElement);
        put("nloc", nloc);

        String fin = getTagValue("fanIn", eElement);
        put("fin", fin);

        String dit = getTagValue("dit", eElement);
        put("dit", dit);

        String minc = getTagValue("maintainabilityIndexNC", eElement);
        put("minc", minc);

        String sr = getTagValue("specializationRatio", eElement);
        put("sr", sr);

        String rr = getTagValue("reuseRatio", eElement);
        put("rr", rr);

        String coh = getTagValue("coh", eElement);
        put("coh", coh);

        String lmc = getElementLength("localMethodCalls", eElement);
        put("lmc", lmc);

        String lcom2 = getTagValue("lcom2", eElement);
        put("lcom2", lcom2);

        String maxcc = getTagValue("maxcc", eElement);
        put("maxcc", maxcc);

        String hvol = getTagValue("halsteadCumulativeVolume", eElement);
        put("hvol", hvol);

        String hier = getElementLength("hierarchyMethodCalls", eElement);
        put("hier", hier);

        String nqu = getTagValue("numberOfQueries", eElement);
        put("nqu", nqu);

        String fout = getTagValue("fanOut", eElement);
        put("fout", fout);

        String six = getTagValue("six", eElement);
        put("six", six);

        String ext = getElementLength("externalMethodCalls", eElement);
        put("ext", ext);

        String nsup = getTagValue("numberOfSuperclasses", eElement);
        put("nsup", nsup);

        String tcc = getTagValue("tcc", eElement);
        put("tcc", tcc);

        String nsub = getTagValue("numberOfSubclasses", eElement);
        put("nsub", nsub);

        String mpc = getTagValue("messagePassingCoupling", eElement);
        put("mpc", mpc);

        String nco = getTagValue("numberOfCommands", eElement);
        put("nco", nco);

        String intr = getElementLength("interfaces", eElement);
        put("intr", intr);

        String ccom = getTagValue("cumulativeNumberOfComments", eElement);
        put("ccom", ccom);

        String hlth = getTagValue("halsteadCumulativeLength", eElement);
        put("hlth", hlth);

        String mod = getElementLength("modifiers", eElement);
        put("mod", mod);
    }

    /**
     * Returns the value of the first child node of the first matching element, or "" when that
     * element has no children; the tag must be present, since item(0) is dereferenced directly.
     */
    private static String getTagValue(String sTag, Element eElement) {
        String tagValue = "";
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        Node nValue = nlList.item(0);
        if (nValue != null) {
            tagValue = nValue.getNodeValue();
        }
        return tagValue;
    }

    /**
     * Counts matching descendant elements and returns the count as text.
     */
    public static String getElementLength(String nodeName, Element eElement) {
        NodeList element = eElement.getElementsByTagName(nodeName);
        int elementLength = 0;
        if ((element != null)) {
            elementLength = eElement.getElementsByTagName(nodeName).getLength();
        }
        return elementLength + "";
    }

    /**
     * Begins with Package and Class labels and ends with a trailing tab; buildMetricString
     * supplies no values for those two leading columns.
     */
    public String getHeaderLine() {
        String headerLine = "Package\tClass\t";
        for (String header : keySet()) {
            headerLine += header + "\t";
        }
        return headerLine;
    }

    /**
     * Walks values in the same HashMap order as getHeaderLine walks keys, so columns line up only
     * if the map is not changed between the two calls.
     */
    public StringBuilder buildMetricString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String metric : values()) {
            stringBuilder.append(metric).append("\t");
        }
        return stringBuilder;
    }

}
