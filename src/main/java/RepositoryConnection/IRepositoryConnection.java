/*
 * Contract for a repository back end: open a connection, fill a CommitList from the log, annotate
 * a file before a revision, choose an insertion point for a line range, and check out snapshots by
 * date.
 */
package RepositoryConnection;

import java.util.Date;

import repository.CommitList;

import szz.SvnAnnotationLines;

public interface IRepositoryConnection  {
    
    public void setUpRepositoryConnection(String repoUrl, String username, String password);
    
    public void parseRepoLog(CommitList list);

    public String getInsertionPoint(String commit, String file, int startLine, int endLine);

    public SvnAnnotationLines getAnnotation(String revisionNumber, String file);

    public void remoteCheckoutCommit(Date date);

    public void localCheckout(Date date, String localUrl);
            
    public void checkoutRepository(Date date, String repoLoc);
    

    
}
