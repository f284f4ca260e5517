/*
 * Copies one SVNKit file revision into plain fields: number, path, merge flag, and author, log
 * message and commit time taken from the svn:author, svn:log and svn:date revision properties.
 */
package repository;

import java.util.Date;

import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.util.SVNDate;
import org.tmatesoft.svn.core.io.SVNFileRevision;

/**
 * Represents one revision of a file.
 */
public class FileRevision {
	long revision;
	String path;
	String author;
	Date when;
	String msg;
	boolean isMerge;

	public FileRevision(SVNFileRevision svnfr) {
		revision = svnfr.getRevision();
		path = svnfr.getPath();
		author = svnfr.getRevisionProperties().getStringValue("svn:author");
		msg = svnfr.getRevisionProperties().getStringValue("svn:log");
		isMerge = svnfr.isResultOfMerge();
		when = getCommittedDate(svnfr.getRevisionProperties());
	}
	
	/**
	 * Reads svn:date from the revision properties and parses it with SVNDate; the constructor uses
	 * this for the when field.
	 */
	public static SVNDate getCommittedDate(SVNProperties properties){
        String committedDateString = 
        	properties.getStringValue("svn:date");
        return SVNDate.parseDate(committedDateString);
	}
}
