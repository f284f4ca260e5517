package sky;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds <comments>, a wrapper around the repeated <comment> entries. Item.getCommentsS reads the
 * comment field directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"comment"})
@XmlRootElement(name = "comments")
public class Comments {

    protected List<Comment> comment;

}
