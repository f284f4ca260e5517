package sky;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/*
This object contains factory methods for each Java content interface and Java
element interface generated in the sky
package.
<p>
An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
The Java representation of XML content can consist of sky interfaces that share an inheritance hierarchy.
An ObjectFactory provides factory methods for each such sky interfaces.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _Summary_QNAME = new QName("", "summary");
    private static final QName _Customfieldname_QNAME = new QName("", "customfieldname");
    private static final QName _BuildDate_QNAME = new QName("", "build-date");
    private static final QName _BuildNumber_QNAME = new QName("", "build-number");
    private static final QName _Created_QNAME = new QName("", "created");
    private static final QName _Link_QNAME = new QName("", "link");
    private static final QName _Description_QNAME = new QName("", "description");
    private static final QName _Edition_QNAME = new QName("", "edition");
    private static final QName _Language_QNAME = new QName("", "language");
    private static final QName _Title_QNAME = new QName("", "title");
    private static final QName _FixVersion_QNAME = new QName("", "fixVersion");
    private static final QName _Version_QNAME = new QName("", "version");
    private static final QName _Environment_QNAME = new QName("", "environment");
    private static final QName _Component_QNAME = new QName("", "component");
    private static final QName _Name_QNAME = new QName("", "name");
    private static final QName _Votes_QNAME = new QName("", "votes");
    private static final QName _Customfieldvalue_QNAME = new QName("", "customfieldvalue");
    private static final QName _Updated_QNAME = new QName("", "updated");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: sky
     */

    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Parent }
     */

    public Parent createParent() {
        // The no-argument create methods only return new empty objects. When a JAXB context is
        // built from this package, it learns the bound classes through this @XmlRegistry class.
        return new Parent();
    }

    /**
     * Create an instance of {@link Attachments }
     */

    public Attachments createAttachments() {
        return new Attachments();
    }

    /**
     * Create an instance of {@link Attachment }
     */

    public Attachment createAttachment() {
        return new Attachment();
    }

    /**
     * Create an instance of {@link Customfield }
     */

    public Customfield createCustomfield() {
        return new Customfield();
    }

    /**
     * Create an instance of {@link Customfieldvalues }
     */

    public Customfieldvalues createCustomfieldvalues() {
        return new Customfieldvalues();
    }

    /**
     * Create an instance of {@link Issuekey }
     */

    public Issuekey createIssuekey() {
        return new Issuekey();
    }

    /**
     * Create an instance of {@link Channel }
     */

    public Channel createChannel() {
        return new Channel();
    }

    /**
     * Create an instance of {@link Issue }
     */

    public Issue createIssue() {
        return new Issue();
    }

    /**
     * Create an instance of {@link BuildInfo }
     */

    public BuildInfo createBuildInfo() {
        return new BuildInfo();
    }

    /**
     * Create an instance of {@link Item }
     */

    public Item createItem() {
        return new Item();
    }

    /**
     * Create an instance of {@link Key }
     */

    public Key createKey() {
        return new Key();
    }

    /**
     * Create an instance of {@link Type }
     */

    public Type createType() {
        return new Type();
    }

    /**
     * Create an instance of {@link Priority }
     */

    public Priority createPriority() {
        return new Priority();
    }

    /**
     * Create an instance of {@link Status }
     */

    public Status createStatus() {
        return new Status();
    }

    /**
     * Create an instance of {@link Resolution }
     */

    public Resolution createResolution() {
        return new Resolution();
    }

    /**
     * Create an instance of {@link Assignee }
     */

    public Assignee createAssignee() {
        return new Assignee();
    }

    /**
     * Create an instance of {@link Reporter }
     */

    public Reporter createReporter() {
        return new Reporter();
    }

    /**
     * Create an instance of {@link Comments }
     */

    public Comments createComments() {
        return new Comments();
    }

    /**
     * Create an instance of {@link Comment }
     */

    public Comment createComment() {
        return new Comment();
    }

    /**
     * Create an instance of {@link Issuelinks }
     */

    public Issuelinks createIssuelinks() {
        return new Issuelinks();
    }

    /**
     * Create an instance of {@link Issuelinktype }
     */

    public Issuelinktype createIssuelinktype() {
        return new Issuelinktype();
    }

    /**
     * Create an instance of {@link Outwardlinks }
     */

    public Outwardlinks createOutwardlinks() {
        return new Outwardlinks();
    }

    /**
     * Create an instance of {@link Issuelink }
     */

    public Issuelink createIssuelink() {
        return new Issuelink();
    }

    /**
     * Create an instance of {@link Inwardlinks }
     */

    public Inwardlinks createInwardlinks() {
        return new Inwardlinks();
    }

    /**
     * Create an instance of {@link Subtasks }
     */

    public Subtasks createSubtasks() {
        return new Subtasks();
    }

    /**
     * Create an instance of {@link Customfields }
     */

    public Customfields createCustomfields() {
        return new Customfields();
    }

    /**
     * Create an instance of {@link Rss }
     */

    public Rss createRss() {
        return new Rss();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "summary")
    public JAXBElement<String> createSummary(String value) {
        // A null scope makes JAXBElement treat the element as global, matching a top-level
        // declaration rather than one local to a class.
        return new JAXBElement<String>(_Summary_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "customfieldname")
    public JAXBElement<String> createCustomfieldname(String value) {
        return new JAXBElement<String>(_Customfieldname_QNAME, String.class, null, value);
    }


    /**
     * The collapsing adapter works on reading: it drops leading and trailing whitespace and
     * shrinks inner runs to one space, so "  4.1   beta " becomes "4.1 beta". On writing it passes
     * the string through unchanged.
     */
    @XmlElementDecl(namespace = "", name = "build-date")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createBuildDate(String value) {
        return new JAXBElement<String>(_BuildDate_QNAME, String.class, null, value);
    }


    /**
     * BigInteger takes any number of digits, so 99999999999999999999, which is beyond long range,
     * still fits without overflow.
     */
    @XmlElementDecl(namespace = "", name = "build-number")
    public JAXBElement<BigInteger> createBuildNumber(BigInteger value) {
        return new JAXBElement<BigInteger>(_BuildNumber_QNAME, BigInteger.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "created")
    public JAXBElement<String> createCreated(String value) {
        return new JAXBElement<String>(_Created_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "link")
    public JAXBElement<String> createLink(String value) {
        return new JAXBElement<String>(_Link_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }


    /**
     * Edition gets the same whitespace collapsing as build-date, so padding in the input never
     * reaches the value.
     */
    @XmlElementDecl(namespace = "", name = "edition")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createEdition(String value) {
        return new JAXBElement<String>(_Edition_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createLanguage(String value) {
        return new JAXBElement<String>(_Language_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "title")
    public JAXBElement<String> createTitle(String value) {
        return new JAXBElement<String>(_Title_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "fixVersion")
    public JAXBElement<String> createFixVersion(String value) {
        return new JAXBElement<String>(_FixVersion_QNAME, String.class, null, value);
    }


    /**
     * Only this declaration of "version" collapses whitespace. The fixVersion element keeps its
     * text as read.
     */
    @XmlElementDecl(namespace = "", name = "version")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createVersion(String value) {
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "environment")
    public JAXBElement<String> createEnvironment(String value) {
        return new JAXBElement<String>(_Environment_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "component")
    public JAXBElement<String> createComponent(String value) {
        return new JAXBElement<String>(_Component_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "name")
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }


    /**
     * Like build-number, votes is unbounded. Nothing here rejects a negative count.
     */
    @XmlElementDecl(namespace = "", name = "votes")
    public JAXBElement<BigInteger> createVotes(BigInteger value) {
        return new JAXBElement<BigInteger>(_Votes_QNAME, BigInteger.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "customfieldvalue")
    public JAXBElement<String> createCustomfieldvalue(String value) {
        return new JAXBElement<String>(_Customfieldvalue_QNAME, String.class, null, value);
    }


    @XmlElementDecl(namespace = "", name = "updated")
    public JAXBElement<String> createUpdated(String value) {
        return new JAXBElement<String>(_Updated_QNAME, String.class, null, value);
    }

}
