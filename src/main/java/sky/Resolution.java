package sky;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/*
<p>Java class for anonymous complex type.

The following schema fragment specifies the expected content contained within this class.

<pre>
&lt;complexType>
 &lt;simpleContent>
   &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     &lt;attribute name="id" use="required" type="&lt;http://www.w3.org/2001/XMLSchema>integer" />
   &lt;/extension>
 &lt;/simpleContent>
&lt;/complexType>
&lt;/pre>
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "content"
})
@XmlRootElement(name = "resolution")
public class Resolution {

    // This holds the element's text. Unlike Priority, Status and Type, a resolution carries only
    // an id and no iconUrl.
    @XmlValue
    protected String content;
    // BigInteger id stays null if the attribute is absent. Use equals rather than == to compare
    // it.
    @XmlAttribute(name = "id", required = true)
    protected BigInteger id;

    /*
     * Gets the value of the content property.
     *
     * @return possible object is {@link String }
     */
    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }


    public BigInteger getId() {
        return id;
    }


    public void setId(BigInteger value) {
        this.id = value;
    }

}
