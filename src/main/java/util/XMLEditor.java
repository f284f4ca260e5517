/*
 * Rewrites the text of one XML element in place: the file is parsed into a DOM, the first element
 * with the given tag name gets new text, and the whole document is written back over the same
 * file. main runs one such edit on a relative path, resolved against the working directory.
 * Parser, transformer and I/O errors are logged at SEVERE and not rethrown, so a caller cannot
 * tell a failed edit from a successful one.
 */
package util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Editor for XML Files.
 */
public class XMLEditor {
    public static void main(String[] args) {
        String xml = "bugzillaconfig.xml";
        String attr = "bugzilla-home";
        String newValue = "https://bugs.eclipse.org/bugs/";
        editXMLAttribute(attr, newValue, xml);
    }

    /**
     * Edit the text of the first element with the given tag name in an XML file
     */
    public static void editXMLAttribute (String attributeLabel, String newValue, String xmlFile){
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Also turns off XInclude processing and keeps entity references as nodes instead of
            // replacing them with their text.
            docFactory.setXIncludeAware(false);
            docFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // parse treats xmlFile as a URI, while the write below treats it as a file path.
            Document doc = docBuilder.parse(xmlFile);

            // Elements are listed in document order, so only the first match changes; if no
            // element has that tag, item(0) is null and the next line throws a
            // NullPointerException that no catch below handles.
            Node attribute = doc.getElementsByTagName(attributeLabel).item(0);
            // Replaces all children of the element, including nested elements, with a single text
            // node.
            attribute.setTextContent(newValue);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // Built without a stylesheet, so it copies the DOM to the output unchanged.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            // Writes to the same file that was read, replacing its contents.
            StreamResult result = new StreamResult(new File(xmlFile));
            transformer.transform(source, result);

        } catch (TransformerException ex) {
            // Logs with a null message and returns normally.
            Logger.getLogger(XMLEditor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(XMLEditor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(XMLEditor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(XMLEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
