package sky;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/*
<p>Java class for anonymous complex type.

The following schema fragment specifies the expected content contained within this class.

<pre>
&lt;complexType>
 &lt;simpleContent>
   &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     &lt;attribute name="iconUrl" use="required" type="&lt;http://www.w3.org/2001/XMLSchema>anyURI" />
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
@XmlRootElement(name = "status")
public class Status {

    // This maps the element's text. With FIELD access, JAXB writes these fields directly, so logic
    // added to the setters would not run during unmarshal.
    @XmlValue
    protected String content;
    // The iconUrl is held as a plain String. The anyURI type only annotates the schema, and no URI
    // parsing or checking happens here.
    @XmlAttribute(name = "iconUrl", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String iconUrl;
    // BigInteger id stays null if the attribute is absent. Two equal ids may be different objects,
    // so compare them with equals.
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


    public String getIconUrl() {
        return iconUrl;
    }


    public void setIconUrl(String value) {
        this.iconUrl = value;
    }


    public BigInteger getId() {
        return id;
    }


    public void setId(BigInteger value) {
        this.id = value;
    }

}
