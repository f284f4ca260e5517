/*
 * Keeps reported bugs in a concurrent sorted map keyed by bug id string, and tests commit messages
 * against those ids. The addReportedBug overloads build a ReportedBug from raw fields, parsing
 * date strings where given, and store it under its id, replacing any entry with the same id. The
 * matches method scans every stored id with a boundary-aware pattern and then falls back to a
 * caller-supplied regex, so bugs must be loaded before commits are checked.
 */
package bugs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.tmatesoft.svn.core.SVNLogEntry;

public class ReportedBugList extends ConcurrentSkipListMap<String, ReportedBug> implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private void addLineToMap(String[] line) {

		try {
			// Rows whose first column begins with bug, such as a header row, are skipped.
			if (line[0].startsWith("bug")) {
				return;
			}

			String bugid = line[0];
			// Only columns 0, 4 and 7 are read, the resolution is forced to FIXED and both dates
			// are set to the time of loading, so every loaded row counts as fixed.
			String resolution = "FIXED";
			String shortDesc = line[7];
			Date openDate = new Date();
			Date closeDate = openDate;
			String assignedTo = line[4];

			ReportedBug bug = new ReportedBug(bugid, openDate, closeDate,
					shortDesc, resolution, assignedTo);
			put(bugid, bug);
		} catch (ArrayIndexOutOfBoundsException ex) {
			System.out.println("Problem with " + line[0]);

		}
	}

	public Collection getBugNums() {
		ArrayList<String> bugNums = new ArrayList<String>();
		// Values come in ascending string order of their keys, so id 10 comes before id 9.
		Collection<ReportedBug> bugs = this.values();
		Iterator<ReportedBug> it = bugs.iterator();
		while (it.hasNext()) {
			ReportedBug bug = it.next();
			if (bug.beenFixed()) {
				bugNums.add(bug.getBugId());
			}
		}
		return bugNums;
	}

	public boolean bugInList(String bugId) {

		boolean result = false;

		if (containsKey(bugId)) {
			result = true;
		}

		return result;
	}
	
	public boolean bugInList(int bugId) {
		String bId = Integer.toString(bugId);
		return bugInList(bId);
	}

	public void addReportedBug(String id, String author, Date opened,
			Date closed, String resolution, String message) {

		ReportedBug rb = new ReportedBug(id, opened, closed, message,
				resolution, author);
		put(id, rb);

	}
	
	public void addReportedBug(String id, String author, String opened,
			String closed, String resolution, String message) {

		Date openedDate = null;
		Date closedDate = null;
		
		openedDate = new Date(Date.parse(opened));
		// An empty closed string yields a null close date. Date.parse throws
		// IllegalArgumentException on text it cannot read.
		closedDate = closed.isEmpty() ? null : new Date(Date.parse(closed));

		ReportedBug rb = new ReportedBug(id, openedDate, closedDate, message,
				resolution, author);
		put(id, rb);

	}

	public void addReportedBug(String bugId, Date opened, Date closed,
			String shortDesc, String resolution, String assignedTo,
			String program, String version, String severity, String priority) {

		ReportedBug rb = new ReportedBug(bugId, opened, closed, shortDesc,
				resolution, assignedTo, program, version, severity, priority);
		put(bugId, rb);
	}

	public void addReportedBug(String bugId, String opened, String closed,
			String shortDesc, String resolution, String assignedTo,
			String program, String version, String severity, String priority) {

		java.util.Date openedDate = null;
		java.util.Date closedDate = null;
		
		openedDate = new Date(Date.parse(opened));
		closedDate = new Date(Date.parse(closed));
		
		ReportedBug rb = new ReportedBug(bugId, openedDate, closedDate,
				shortDesc, resolution, assignedTo, program, version, severity, priority);
		put(bugId, rb);
	}

	public boolean matches(SVNLogEntry commit, String regex) {
		
		boolean result = false;
		String msg = commit.getMessage();
		
		if (msg != null && msg.contains("BUGS-")) {
    		System.out.println("");
		}
				
		// check whether any known bug id appears in the message
		if (isBugIdInLogMessage(msg)) {
			result = true;
		
		// if not, check it against the regex
		} else if (msgContainsRegex(msg, regex)) {
			result = true;
		}

		return result;
		
	}
	

	
	public boolean isBugIdInLogMessage(String msg) {
		boolean result = false;
		
		// The loop stops at the first hit, and each id checked compiles its own pattern.
		for (String key : this.keySet()) {
			if (msgContainsBugId(key, msg)){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public boolean msgContainsRegex(String message, String regex) {
		
		boolean result = false;
		
		// only check if there is a message and regex string
		if (message != null && !regex.matches("")) {
			Pattern regexPattern = Pattern.compile(regex);
			result = regexPattern.matcher(message).find();
		}
		
		return result;
	}
	
	public static boolean msgContainsBugId(String id, String msg){
        if (msg == null)
            return false;
        // The id must follow a character that is neither a digit nor a dot, and be followed by
        // such a character or by the end of the text. For id 12, fix 12 now and closes #12 match,
        // but fix 123, v1.12, fix 12. and a message starting with 12 do not. The id goes into the
        // pattern unescaped.
        String reg = "[^0-9\\.]" + id + "([^0-9\\.].*|$)";
        return indexOf(reg, msg) > -1;
    }
	

	  public static int indexOf(String reg, String text) {
		  
	        Pattern pattern = Pattern.compile(reg);
	        Matcher matcher = null;
	        try {
	        	matcher = pattern.matcher(text);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	System.out.println("aaaaaa");
	        }

	        // Returns where the first match starts, which for msgContainsBugId is the boundary
	        // character just before the id.
	        return matcher.find() ? matcher.start() : -1;
	    }
	
	
	public void addReportedBug(String id, Date opened, Date closed,
			String message, String resolution, String author, String program,
			Collection<String> version, String severity, String priority) {

		ReportedBug rb = new ReportedBug(id, opened, closed, message,
				resolution, author, program, version, severity, priority);
		put(id, rb);

	}

	

}
