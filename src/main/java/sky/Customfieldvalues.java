package sky;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper for the values of one custom field, kept in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customfieldvalue"})
@XmlRootElement(name = "customfieldvalues")
public class Customfieldvalues {

    // No annotation, so the element name defaults to customfieldvalue and zero entries are
    // allowed.
    protected List<String> customfieldvalue;

    /**
     * Gets the value of the customfieldvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customfieldvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomfieldvalue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getCustomfieldvalue() {
        // An element with no values yields an empty list, never null. Item.rootCauses relies on
        // this when it loops over the values.
        if (customfieldvalue == null) {
            customfieldvalue = new ArrayList<String>();
        }
        return this.customfieldvalue;
    }

}
