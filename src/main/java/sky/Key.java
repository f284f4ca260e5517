/*
 * JAXB binding for a key element: the element's text becomes value and its id attribute becomes a
 * BigInteger.
 */
package sky;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binds <key>: the issue key as text, e.g. "ABC-123", plus its numeric id attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"value"})
@XmlRootElement(name = "key")
public class Key {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "id", required = true)
    protected BigInteger id;

    // JAXB needs this no-argument constructor to create instances while unmarshalling.
    public Key() {
    }

    // Sets only the text; id stays null until something assigns it.
    public Key(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
