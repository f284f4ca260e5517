package sky;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/*
<p>Java class for anonymous complex type.

The following schema fragment specifies the expected content contained within this class.

<pre>
&lt;complexType>
 &lt;simpleContent>
   &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     &lt;attribute name="username" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
   &lt;/extension>
 &lt;/simpleContent>
&lt;/complexType>
&lt;/pre>

*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "content"
})
@XmlRootElement(name = "reporter")
public class Reporter {

    // This holds the element's text, which is kept exactly as read because no adapter is applied
    // to it.
    @XmlValue
    protected String content;
    // Only the username passes through the collapsing adapter, so " user1 " is read as "user1".
    // NCName is a schema type hint here, and the setter still accepts spaces or colons.
    @XmlAttribute(name = "username", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String username;


    public String getContent() {
        return content;
    }


    public void setContent(String value) {
        this.content = value;
    }


    public String getUsername() {
        return username;
    }


    public void setUsername(String value) {
        this.username = value;
    }

}
