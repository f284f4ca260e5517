package sky;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds <issuelinks>, with one entry per link type in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"issuelinktype"})
@XmlRootElement(name = "issuelinks")
public class Issuelinks {

    // Required means at least one entry in the schema, yet the list itself may still be empty.
    @XmlElement(required = true)
    protected List<Issuelinktype> issuelinktype;

    /**
     * Gets the value of the issuelinktype property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the issuelinktype property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIssuelinktype().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Issuelinktype }
     * 
     * 
     */
    public List<Issuelinktype> getIssuelinktype() {
        // Created lazily so the getter never returns null.
        if (issuelinktype == null) {
            issuelinktype = new ArrayList<Issuelinktype>();
        }
        return this.issuelinktype;
    }

}
