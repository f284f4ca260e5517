package sky;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds one <issuelinktype>. propOrder puts name before outwardlinks before inwardlinks when
 * marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "outwardlinks", "inwardlinks"})
@XmlRootElement(name = "issuelinktype")
public class Issuelinktype {

    // Plain text with no adapter, so surrounding whitespace is kept.
    @XmlElement(required = true)
    protected String name;
    // Optional element, null when the type has no outward links.
    protected Outwardlinks outwardlinks;
    // Also optional, null when there are no inward links. Each side holds at most one link object.
    protected Inwardlinks inwardlinks;
    // Required in the schema only. It is null when missing and no schema is set.
    @XmlAttribute(name = "id", required = true)
    protected BigInteger id;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the outwardlinks property.
     * 
     * @return
     *     possible object is
     *     {@link Outwardlinks }
     *     
     */
    public Outwardlinks getOutwardlinks() {
        return outwardlinks;
    }

    /**
     * Sets the value of the outwardlinks property.
     * 
     * @param value
     *     allowed object is
     *     {@link Outwardlinks }
     *     
     */
    public void setOutwardlinks(Outwardlinks value) {
        this.outwardlinks = value;
    }

    /**
     * Gets the value of the inwardlinks property.
     * 
     * @return
     *     possible object is
     *     {@link Inwardlinks }
     *     
     */
    public Inwardlinks getInwardlinks() {
        return inwardlinks;
    }

    /**
     * Sets the value of the inwardlinks property.
     * 
     * @param value
     *     allowed object is
     *     {@link Inwardlinks }
     *     
     */
    public void setInwardlinks(Inwardlinks value) {
        this.inwardlinks = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setId(BigInteger value) {
        this.id = value;
    }

}
