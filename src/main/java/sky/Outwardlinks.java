package sky;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/*
<p>Java class for anonymous complex type.

The following schema fragment specifies the expected content contained within this class.

<pre>
&lt;complexType>
 &lt;complexContent>
   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     &lt;sequence>
       &lt;element ref="{}issuelink" maxOccurs="unbounded"/>
     &lt;/sequence>
     &lt;attribute name="description" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
   &lt;/restriction>
 &lt;/complexContent>
&lt;/complexType>
&lt;/pre>
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "issuelink"
})
@XmlRootElement(name = "outwardlinks")
public class Outwardlinks {

    // With FIELD access, JAXB fills this list directly and bypasses the getter. The schema asks
    // for at least one issuelink, but this class does not check that, and an empty list writes no
    // issuelink element.
    @XmlElement(required = true)
    protected List<Issuelink> issuelink;
    @XmlAttribute(name = "description", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String description;


    // This returns the live list and creates it on first call, so it is never null. There is no
    // setter, so entries are added or removed through this list.
    public List<Issuelink> getIssuelink() {
        if (issuelink == null) {
            issuelink = new ArrayList<Issuelink>();
        }
        return this.issuelink;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String value) {
        this.description = value;
    }

}
