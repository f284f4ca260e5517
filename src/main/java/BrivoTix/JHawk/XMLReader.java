package BrivoTix.JHawk;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for reading JHawk's XML reports.
 */
public class XMLReader {

    /**
     * Parses the file into a DOM document, or returns null when it cannot be read or parsed.
     */
    public static Document getXMLFile(String file) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
            document.getDocumentElement().normalize();
            return document;
        } catch (Exception ex) {
            System.out.println("Could not read XML file " + file + ": " + ex.getMessage());
            return null;
        }
    }

    /**
     * The text of the first descendant of element with the given tag.
     */
    public static String getTagValue(String tag, Element element) {
        return element.getElementsByTagName(tag).item(0).getTextContent();
    }

    /**
     * The first child element of parent with the given name, or null.
     */
    public static Element getChildByName(Element parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * The child nodes of parent's first child element with the given name.
     */
    public static NodeList getChildListByName(Element parent, String name) {
        return getChildByName(parent, name).getChildNodes();
    }
}
