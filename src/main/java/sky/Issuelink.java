package sky;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds <issuelink>, which wraps exactly one issue key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"issuekey"})
@XmlRootElement(name = "issuelink")
public class Issuelink {

    // Null when the child element is missing and no schema validates the input.
    @XmlElement(required = true)
    protected Issuekey issuekey;

    /**
     * Gets the value of the issuekey property.
     * 
     * @return
     *     possible object is
     *     {@link Issuekey }
     *     
     */
    public Issuekey getIssuekey() {
        return issuekey;
    }

    /**
     * Sets the value of the issuekey property.
     * 
     * @param value
     *     allowed object is
     *     {@link Issuekey }
     *     
     */
    public void setIssuekey(Issuekey value) {
        this.issuekey = value;
    }

}
