/*
 * Looks up the commit date of one Subversion revision by requesting a log over the range lr to lr
 * and taking the first entry's date.
 */
package szz;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.io.SVNRepository;

public class DateLookup {
    /**
     * Passes an empty path array. Any failure is printed and, like an empty log, yields null.
     */
    public static Date getRevisionDate(long lr, SVNRepository repos){
        Date d = null;
        List<SVNLogEntry> logs = new ArrayList<>();
        try{
            repos.log(new String[] { }, logs, lr, lr, true, false);
        }catch(Exception s){
            s.printStackTrace();
            System.out.println("svne 2");
        }			
        if (logs.size() > 0){
            d = logs.get(0).getDate();
        }
        return d;
    }
    /**
     * Gets the repository from the connection and logs the single empty path, which stands for the
     * connection's location. A failure or an empty log gives null.
     */
    public static Date getRevisionDate(long lr, SVNConnection svnConnection){
        Date d = null;
        List<SVNLogEntry> logs = new ArrayList<>();
        try{
            SVNRepository repos = svnConnection.checkAndReturnRepository();
            repos.log(new String[] { "" }, logs, lr, lr, true, false);
        }catch(Exception s){
            s.printStackTrace();
            System.out.println("svne 2");
        }			
        if (logs.size() > 0){
            d = logs.get(0).getDate();
        }
        return d;
    }
}
