/*
 * JAXB binding of one custom field: two child elements in the fixed order name, then values, plus
 * id and key attributes.
 */
package sky;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds one <customfield>: its name and values. Item.rootCauses reads customfieldname and
 * customfieldvalues directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customfieldname", "customfieldvalues"})
@XmlRootElement(name = "customfield")
public class Customfield {

    @XmlElement(required = true)
    protected String customfieldname;
    // Bound to its own wrapper type rather than to a list of values.
    @XmlElement(required = true)
    protected Customfieldvalues customfieldvalues;
    // Both id and key are kept as text, unlike the BigInteger ids that Key and Attachment use.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "key", required = true)
    protected String key;

}
