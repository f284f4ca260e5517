package sky;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds <inwardlinks>: one description attribute and one nested link.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"issuelink"})
@XmlRootElement(name = "inwardlinks")
public class Inwardlinks {

    // A single Issuelink, not a list, so this type holds one link.
    @XmlElement(required = true)
    protected Issuelink issuelink;
    // Required in the schema only. It is null when the attribute is absent and no schema validates
    // the input.
    @XmlAttribute(name = "description", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String description;

    /**
     * Gets the value of the issuelink property.
     * 
     * @return
     *     possible object is
     *     {@link Issuelink }
     *     
     */
    public Issuelink getIssuelink() {
        return issuelink;
    }

    /**
     * Sets the value of the issuelink property.
     * 
     * @param value
     *     allowed object is
     *     {@link Issuelink }
     *     
     */
    public void setIssuelink(Issuelink value) {
        this.issuelink = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
