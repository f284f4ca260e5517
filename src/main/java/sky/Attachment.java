/*
 * JAXB binding for one attachment element. Field access maps each attribute straight onto a
 * protected field, and the class has no getters or setters. Every attribute is marked required,
 * and id and size are held as BigInteger, so values of any digit length fit.
 */
package sky;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds one <attachment>, which carries only attributes, so the type has no propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "attachment")
public class Attachment {

    @XmlAttribute(name = "id", required = true)
    protected BigInteger id;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "size", required = true)
    protected BigInteger size;
    @XmlAttribute(name = "author", required = true)
    protected String author;
    /**
     * The creation time is kept as raw attribute text; nothing here parses it into a date.
     */
    @XmlAttribute(name = "created", required = true)
    protected String created;

}
