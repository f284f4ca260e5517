package renvaza;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Brings a working copy to a revision with the Subversion command-line client.
 */
public class CommandLineCheckout {

    /**
     * Runs "svn update -r REVISION WORKINGCOPY" and returns its exit code, 0 on success. A client
     * that cannot be started or is interrupted gives -1.
     */
    public static int checkoutRepository(long revision, String workingCopy) {
        ProcessBuilder builder = new ProcessBuilder("svn", "update", "-r", Long.toString(revision), workingCopy);
        builder.inheritIO();
        try {
            return builder.start().waitFor();
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(CommandLineCheckout.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }
    }
}
