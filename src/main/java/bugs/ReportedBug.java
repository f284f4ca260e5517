/*
 * Holds one issue-tracker record: id, open and close dates, title, resolution, assignee, program,
 * versions, severity, priority and linked commits. Each constructor fills a different subset of
 * fields and leaves the rest null. The commit list starts empty and grows through addCommit, while
 * closingCommit can only rise.
 */
package bugs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import repository.Commit;

public class ReportedBug implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bugId;
	private Date opened;
	private Date closed;
	private String shortDesc; // bug title
	private String resolution;
	private String assignedTo;
	private String program;
	private Collection<String> version;
	private String severity;
	private String priority;
	/**
	 * The value -1 means no closing revision has been recorded yet, so any revision from 0 upward
	 * replaces it in setClosingCommit.
	 */
	private long closingCommit = -1;
	private List<Commit> fixCommits = new ArrayList<Commit>();

	
	
	public ReportedBug() {

	}

	public ReportedBug(String bugId, Date opened, Date closed,
			String shortDesc, String resolution, String assignedTo) {

		this.bugId = bugId;
		this.opened = opened;
		this.closed = closed;
		this.shortDesc = shortDesc;
		this.resolution = resolution;
		this.assignedTo = assignedTo;

	}

	public ReportedBug(String bugId, Date opened, Date closed,
			String shortDesc, String resolution, String assignedTo,
			String program, String version, String severity, String priority) {

		this.bugId = bugId;
		this.opened = opened;
		this.closed = closed;
		this.shortDesc = shortDesc;
		this.resolution = resolution;
		this.assignedTo = assignedTo;
		this.program = program;
		// The single version string is wrapped in a fresh list, so this field has the same
		// collection form as with the other ten-argument constructor.
		this.version = new ArrayList<String>();
		this.version.add(version);
		this.severity = severity;
		this.priority = priority;
	}

	public ReportedBug(String bugId, Date opened, Date closed,
			String shortDesc, String resolution, String assignedTo,
			String program, Collection<String> version, String severity,
			String priority) {

		this.bugId = bugId;
		this.opened = opened;
		this.closed = closed;
		this.shortDesc = shortDesc;
		this.resolution = resolution;
		this.assignedTo = assignedTo;
		this.program = program;
		// The caller's collection is kept by reference, not copied, so later changes to it show
		// through this bug.
		this.version = version;
		this.severity = severity;
		this.priority = priority;
	}

	@Override
	public String toString() {

		// Fields are tab-separated except program and version, which share a space. Version prints
		// through its collection's toString, so 1.2 appears as [1.2], and resolution is left out.
		String s = bugId + "\t" + opened + "\t" + closed + "\t" + shortDesc
				+ "\t" + assignedTo + "\t" + program + " " + version + "\t"
				+ severity + "\t" + priority;

		return s;
	}

	public boolean beenFixed() {

		boolean result = false;

		// This is an exact, case-sensitive match, so a resolution of fixed does not count.
		if (resolution.equals("FIXED")) {
			result = true;
		}

		return result;
	}

	
	public String getBugId() {
		return bugId;
	}
	
	public String getAssignedTo() {
		return assignedTo;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public Date getOpened() {
		return opened;
	}

	public Date getClosed() {
		return closed;
	}
	
	public Commit getCommit(int index) {
		return fixCommits.get(index);
	}

	/**
	 * Returns the live list, so a caller's changes alter this bug's commits.
	 */
	public List<Commit> getCommits() {
		return fixCommits;
	}
	
	public void setCommits(List<Commit> commits) {
		fixCommits = commits;
	}
	
	public void addCommit(Commit commit) {
		fixCommits.add(commit);
	}

	
	public long getClosingCommit() {
		return closingCommit;
	}
	
	public void setClosingCommit(long closingCommit) {
		// only set closing commit if new commit has a higher revision
		// number. Closing commit is the most recently committed revision that
		// claims to have fixed a bug
		if (closingCommit > this.closingCommit) {
			this.closingCommit = closingCommit;
		}
	}
	
	public void setOpened(Date date) {
		opened = date;
	}
	
	public void setClosed(Date date) {
		closed = date;
	}
	
}
