/*
 * JAXB binding that collects each attachment child element into one list, in document order.
 */
package sky;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds <attachments>, a wrapper around the repeated <attachment> entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"attachment"})
@XmlRootElement(name = "attachments")
public class Attachments {

    // There is no getter, so callers read this field directly.
    protected List<Attachment> attachment;

}
