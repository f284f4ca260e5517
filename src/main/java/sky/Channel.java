/*
 * JAXB binding for the channel element. propOrder fixes the marshalled order: six single header
 * elements, then any number of items. Callers read the header fields directly, while the item list
 * is reached through a lazy getter.
 */
package sky;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds <channel>: the export's header fields followed by the repeated <item> entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"title", "link", "description", "language", "issue", "buildInfo", "item"})
@XmlRootElement(name = "channel")
public class Channel {

    @XmlElement(required = true)
    protected String title;
    // The schema type is anyURI, but the value is held as a plain String and never checked as a
    // URI here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String link;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String language;
    @XmlElement(required = true)
    protected Issue issue;
    // The Java field name differs from the hyphenated XML name, so the element name is given
    // explicitly.
    @XmlElement(name = "build-info", required = true)
    protected BuildInfo buildInfo;
    // Items keep document order.
    protected List<Item> item;

    /**
     * Gets the live list of items; never null.
     */
    public List<Item> getItem() {
        // The list is created only when absent, so items bound during unmarshalling stay and
        // callers can always add to the returned list.
        if (item == null) {
            item = new ArrayList<Item>();
        }
        return this.item;
    }

}
