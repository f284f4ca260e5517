package sky;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/*
<p>Java class for anonymous complex type.

The following schema fragment specifies the expected content contained within this class.

<pre>
&lt;complexType>
 &lt;sequence>
   &lt;element ref="{}channel"/>
 &lt;/sequence>
 &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
&lt;/complexType>
&lt;/pre>
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "channel"
})
@XmlRootElement(name = "rss")
public class Rss {

    // The rss element holds exactly one channel. The field is null until it is unmarshalled or
    // set, and the setter accepts null.
    @XmlElement(required = true)
    protected Channel channel;
    // BigDecimal keeps scale, so "2.0" and "2.00" are unequal under equals even though compareTo
    // returns 0.
    @XmlAttribute(name = "version", required = true)
    protected BigDecimal version;

    /*
     * Gets the value of the channel property.
     *
     * @return possible object is {@link Channel }
     */
    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel value) {
        this.channel = value;
    }


    public BigDecimal getVersion() {
        return version;
    }


    public void setVersion(BigDecimal value) {
        this.version = value;
    }

}
