package sky;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binds one <item>. propOrder fixes the marshalled order of all 24 children and must list every
 * bound field. Natural ordering compares bug keys as strings, while ItemComparator orders by
 * update day.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"title", "link", "description", "environment", "key", "summary", "type", "parent", "priority", "status", "resolution", "assignee", "reporter", "created", "updated", "version", "fixVersion", "component", "votes", "comments", "issuelinks", "attachments", "subtasks", "customfields"})
@XmlRootElement(name = "item")
public class Item implements Comparable<Item> {

    @XmlElement(required = true)
    protected String title;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String link;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String environment;
    @XmlElement(required = true)
    protected Key key;
    @XmlElement(required = true)
    protected String summary;
    @XmlElement(required = true)
    protected Type type;
    // Optional, null for items without a parent.
    protected Parent parent;
    @XmlElement(required = true)
    protected Priority priority;
    @XmlElement(required = true)
    protected Status status;
    @XmlElement(required = true)
    protected Resolution resolution;
    @XmlElement(required = true)
    protected Assignee assignee;
    @XmlElement(required = true)
    protected Reporter reporter;
    @XmlElement(required = true)
    protected String created;
    @XmlElement(required = true)
    protected String updated;
    // The adapter applies to each entry, so every version string is collapsed. fixVersion below
    // has no adapter and keeps its whitespace.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected List<String> version;
    protected List<String> fixVersion;
    // Required means at least one entry in the schema, but the getter still returns an empty list
    // when none were read.
    @XmlElement(required = true)
    protected List<String> component;
    @XmlElement(required = true)
    protected BigInteger votes;
    // Optional. getCommentsS returns an empty string when this is null.
    protected Comments comments;
    protected Issuelinks issuelinks;
    @XmlElement(required = true)
    protected Attachments attachments;
    @XmlElement(required = true)
    protected Subtasks subtasks;
    @XmlElement(required = true)
    protected Customfields customfields;

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the link property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLink() {
        return link;
    }

    /**
     * Sets the value of the link property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLink(String value) {
        this.link = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the environment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvironment() {
        return environment;
    }

    /**
     * Sets the value of the environment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnvironment(String value) {
        this.environment = value;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link Key }
     *     
     */
    public Key getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link Key }
     *     
     */
    public void setKey(Key value) {
        this.key = value;
    }

    /**
     * Gets the value of the summary property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Sets the value of the summary property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSummary(String value) {
        this.summary = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link Type }
     *     
     */
    public Type getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link Type }
     *     
     */
    public void setType(Type value) {
        this.type = value;
    }

    /**
     * Gets the value of the parent property.
     * 
     * @return
     *     possible object is
     *     {@link Parent }
     *     
     */
    public Parent getParent() {
        return parent;
    }

    /**
     * Sets the value of the parent property.
     * 
     * @param value
     *     allowed object is
     *     {@link Parent }
     *     
     */
    public void setParent(Parent value) {
        this.parent = value;
    }

    /**
     * Gets the value of the priority property.
     * 
     * @return
     *     possible object is
     *     {@link Priority }
     *     
     */
    public Priority getPriority() {
        return priority;
    }

    /**
     * Sets the value of the priority property.
     * 
     * @param value
     *     allowed object is
     *     {@link Priority }
     *     
     */
    public void setPriority(Priority value) {
        this.priority = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link Status }
     *     
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link Status }
     *     
     */
    public void setStatus(Status value) {
        this.status = value;
    }

    /**
     * Gets the value of the resolution property.
     * 
     * @return
     *     possible object is
     *     {@link Resolution }
     *     
     */
    public Resolution getResolution() {
        return resolution;
    }

    /**
     * Sets the value of the resolution property.
     * 
     * @param value
     *     allowed object is
     *     {@link Resolution }
     *     
     */
    public void setResolution(Resolution value) {
        this.resolution = value;
    }

    /**
     * Gets the value of the assignee property.
     * 
     * @return
     *     possible object is
     *     {@link Assignee }
     *     
     */
    public Assignee getAssignee() {
        return assignee;
    }

    /**
     * Sets the value of the assignee property.
     * 
     * @param value
     *     allowed object is
     *     {@link Assignee }
     *     
     */
    public void setAssignee(Assignee value) {
        this.assignee = value;
    }

    /**
     * Gets the value of the reporter property.
     * 
     * @return
     *     possible object is
     *     {@link Reporter }
     *     
     */
    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Sets the value of the reporter property.
     * 
     * @param value
     *     allowed object is
     *     {@link Reporter }
     *     
     */
    public void setReporter(Reporter value) {
        this.reporter = value;
    }

    /**
     * Gets the value of the created property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreated() {
        return created;
    }

    /**
     * Gets the value of the created property as a date.
     * 
     * @return
     *     the parsed date, or null if it cannot be parsed
     *     
     */
    public Date getCreatedDate() {
        // Follows the dateFromString rules: only the day survives, so two items created on the
        // same day give equal dates.
        return dateFromString(created);
    }

    /**
     * Sets the value of the created property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreated(String value) {
        this.created = value;
    }

    /**
     * Gets the value of the updated property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUpdated() {
        return updated;
    }

    /**
     * Gets the value of the updated property as a date.
     * 
     * @return
     *     the parsed date, or null if it cannot be parsed
     *     
     */
    public Date getUpdatedDate() {
        return dateFromString(updated);
    }

    /**
     * Sets the value of the updated property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUpdated(String value) {
        this.updated = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the version property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVersion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getVersion() {
        if (version == null) {
            version = new ArrayList<String>();
        }
        return this.version;
    }

    /**
     * Gets the value of the fixVersion property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fixVersion property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFixVersion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getFixVersion() {
        if (fixVersion == null) {
            fixVersion = new ArrayList<String>();
        }
        return this.fixVersion;
    }

    /**
     * Gets the value of the component property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the component property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getComponent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getComponent() {
        if (component == null) {
            component = new ArrayList<String>();
        }
        return this.component;
    }

    /**
     * Gets the value of the votes property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getVotes() {
        return votes;
    }

    /**
     * Sets the value of the votes property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setVotes(BigInteger value) {
        this.votes = value;
    }

    /**
     * Gets the value of the comments property.
     * 
     * @return
     *     possible object is
     *     {@link Comments }
     *     
     */
    public Comments getComments() {
        return comments;
    }

    /**
     * Sets the value of the comments property.
     * 
     * @param value
     *     allowed object is
     *     {@link Comments }
     *     
     */
    public void setComments(Comments value) {
        this.comments = value;
    }

    /**
     * Gets the value of the issuelinks property.
     * 
     * @return
     *     possible object is
     *     {@link Issuelinks }
     *     
     */
    public Issuelinks getIssuelinks() {
        return issuelinks;
    }

    /**
     * Sets the value of the issuelinks property.
     * 
     * @param value
     *     allowed object is
     *     {@link Issuelinks }
     *     
     */
    public void setIssuelinks(Issuelinks value) {
        this.issuelinks = value;
    }

    /**
     * Gets the value of the attachments property.
     * 
     * @return
     *     possible object is
     *     {@link Attachments }
     *     
     */
    public Attachments getAttachments() {
        return attachments;
    }

    /**
     * Sets the value of the attachments property.
     * 
     * @param value
     *     allowed object is
     *     {@link Attachments }
     *     
     */
    public void setAttachments(Attachments value) {
        this.attachments = value;
    }

    /**
     * Gets the value of the subtasks property.
     * 
     * @return
     *     possible object is
     *     {@link Subtasks }
     *     
     */
    public Subtasks getSubtasks() {
        return subtasks;
    }

    /**
     * Sets the value of the subtasks property.
     * 
     * @param value
     *     allowed object is
     *     {@link Subtasks }
     *     
     */
    public void setSubtasks(Subtasks value) {
        this.subtasks = value;
    }

    /**
     * Gets the value of the customfields property.
     * 
     * @return
     *     possible object is
     *     {@link Customfields }
     *     
     */
    public Customfields getCustomfields() {
        return customfields;
    }

    /**
     * Sets the value of the customfields property.
     * 
     * @param value
     *     allowed object is
     *     {@link Customfields }
     *     
     */
    public void setCustomfields(Customfields value) {
        this.customfields = value;
    }

    /**
     * Gets the bug key of the item as a String; a missing key is set to "0".
     */
    public String getBugkey() {
        if (key == null) {
            // A missing key is replaced in place by Key("0"), so this getter changes the item.
            // Later marshalling writes that key, and compareTo sorts such items as "0".
            key = new Key ("0");
        }
        return key.getValue();
    }

    /**
     * Returns true iff the status of the bug in question is "FIXED".
     */
    public boolean isFixed() {
        // Case-sensitive match. Both status and its content must be non-null, otherwise this
        // throws NullPointerException.
        return getStatus().getContent().equals("FIXED");
    }

    /**
     * Return a concatenated string of all the comments
     */
    public String getCommentsS() {
        String result = "";
        Comments com = getComments();
        if (com != null) {
            // Reads the comment field of Comments directly. Each comment adds "author:created:
            // content<br />\r\n", e.g. "a1:t: ok<br />\r\n".
            for (Comment c: com.comment) {
                result += c.author + ":" + c.created + ": "+c.content + "<br />\r\n";
            }
        }
        return result;
    }

    /**
     * Comparable: compare by bug names
     */
    @Override
    public int compareTo(Item o) {
        // Plain String order, so "10" sorts before "9". Both getBugkey calls may install Key("0")
        // on an item without a key.
        String thisBugkey = this.getBugkey();
        String otherBugkey = o.getBugkey();
        return (thisBugkey.compareTo(otherBugkey));
    }

    /*
     * Cache for the root causes, filled on first call of rootCauses()
     */
    transient ArrayList<String> rootCauseCache = null;

    /*
     * Collects the values of all custom fields named "Root Cause";
     * the values of one field are joined with " <br />".
     */
    public List<String> rootCauses() {
        // The cache is never cleared, so changes to customfields after the first call are not
        // seen. The cached list itself is returned, so a caller that modifies it changes later
        // results.
        if (rootCauseCache != null) {
            return rootCauseCache;
        } else {
            // Created before the null check, so an item without customfields also caches an empty
            // list.
            rootCauseCache = new ArrayList<String>();
        }
        Customfields cf = this.getCustomfields();
        if (cf == null) {
            return rootCauseCache;
        }
        List<Customfield> cfs = cf.getCustomfield();

        for (Customfield c : cfs) {
            // Lowercased but not trimmed: "Root Cause" and "ROOT CAUSE" match, " Root Cause" does
            // not. customfieldname must be non-null for every field, and customfieldvalues for
            // every matching one.
            if (c.customfieldname.toLowerCase().equals("root cause")) {
                String joined = "";
                int n = 0;
                for (String v : c.customfieldvalues.getCustomfieldvalue()) {
                    // Blank values are skipped. Values "a" and "b" join to "a <br />b".
                    if (v.trim().length() > 0) {
                        joined += (n > 0 ? " <br />" : "") + v;
                        n++;
                    }
                }
                // Adds one entry per matching field, even when all its values are blank (then ""),
                // so such a field still counts for hasRootCause.
                rootCauseCache.add(joined);
            }
        }
        return rootCauseCache;
    }

    /* Parses dates like "Tue, 17 Aug 2010 11:29:50 +0100"; only the date part is used */
    public static Date dateFromString(String d) {
                    Date date = null;
                    try {
                        // Locale.ENGLISH is needed to read English day and month names whatever
                        // the default locale. The pattern stops after the year, so "Tue, 17 Aug
                        // 2010 11:29:50 +0100" gives 17 Aug 2010 00:00 in the default time zone. A
                        // new formatter per call avoids sharing a SimpleDateFormat, which is not
                        // thread-safe.
                        date = new SimpleDateFormat("E, d MMM yyyy", Locale.ENGLISH).parse(d);
                    } catch (ParseException p) {
                        // On a parse failure the trace goes to standard error and null is
                        // returned.
                        p.printStackTrace();
                    }
                    return date;
    }

    /* True if the item has at least one root cause */
    public boolean hasRootCause() {
        List<String> q = this.rootCauses();
        if (q.size() > 0) {
            return true;
        }
        return false;
    }
    // Returns a marker of ten '!' characters when any root cause contains "code" in any case, even
    // inside longer words such as "decode". Otherwise it returns an empty string.
    public String hasRootCauseCode() {
        List<String> q = this.rootCauses();
        boolean ok = false;
        for (String s: q) {
            if (s.toLowerCase().contains("code")) {
                ok = true;
            }
        }
        return ok ? "!!!!!!!!!!" : "";
    }

    public String getRootCauses() {
        List<String> q = this.rootCauses();
        String result = "";
        for (String s: q) {
            // The joiner " <br />" keeps its leading space, so entries "a <br />b" and "c" give "a
            // ;b;c;". Every entry is followed by ';', and no root causes give "".
            result += s.replace("<br />",";")+ ";";
        }
        return result;
    }
    // Returns "*" when the item has at least one root-cause field, otherwise an empty string.
    public String hasRootCauseS() {
        List<String> q = this.rootCauses();
        if (q.size() > 0) {
            return "*";
        }
        return "";
    }

    // Builds a BibTeX @INPROCEEDINGS entry. The bug key serves as citation key and author, the
    // title wraps root causes and title in an HTML link, and pages are fixed at 1--2.
    public String bibtex() {
        // Date.getYear counts from 1900, so an update in 2010 gives 110 + 1900 = 2010. updated
        // must parse, otherwise dateFromString returns null and this throws NullPointerException.
        // getBugkey may set a missing key to "0".
        String result = "@INPROCEEDINGS {"+getBugkey()+",\n" +
" title    = {<a target='_blank' href='https://bugtracker.example/ViewSVN2/faces/secure/qview.xhtml?tby="+getBugkey()+"'>"+getRootCauses()+"::" +                 getTitle() +
                "</a>},\n" +
" abstract    = {"+                getSummary() +"\r\n" +
"\t:: " + getRootCauses() + "},\n" +
" author   = {"+getBugkey()+"},\n" +
 " pages    = {1--2},\n" +
 " year     = "+"{"+(ItemComparator.dateFromString(updated).getYear()+1900)+"}"+"\n" +
 "}";
        return result;
    }

    
}
