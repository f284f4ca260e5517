package sky;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds <customfields>, a wrapper around the repeated <customfield> entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customfield"})
@XmlRootElement(name = "customfields")
public class Customfields {

    // Entries keep document order. Item.rootCauses iterates them through the getter.
    @XmlElement(required = true)
    protected List<Customfield> customfield;

    /**
     * Gets the value of the customfield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customfield property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomfield().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Customfield }
     * 
     * 
     */
    public List<Customfield> getCustomfield() {
        // Created lazily so the getter never returns null. Callers may add to the returned list
        // directly.
        if (customfield == null) {
            customfield = new ArrayList<Customfield>();
        }
        return this.customfield;
    }

}
