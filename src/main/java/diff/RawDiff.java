/*
 * Turns two text snapshots into a JGit edit list. Each string becomes RawText bytes in the
 * platform default charset, and a histogram diff compares them line by line with the default
 * comparator.
 */
package diff;

import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.diff.RawTextComparator;

/**
 * Computes difference between two snapshots.
 */
public abstract class RawDiff {

    /** Compute the differences between the two contents. */
    public static org.eclipse.jgit.diff.EditList getEdits(String oldText, String newText) {
        final RawText rt1 = new RawText(oldText.getBytes());
        final RawText rt2 = new RawText(newText.getBytes());

        org.eclipse.jgit.diff.EditList diffList = new org.eclipse.jgit.diff.EditList();
        org.eclipse.jgit.diff.HistogramDiff hd = new org.eclipse.jgit.diff.HistogramDiff();
        hd.setMaxChainLength(6);
        // The diff result is copied into a new EditList, which goes back to the caller.
        diffList.addAll(hd.diff(RawTextComparator.DEFAULT, rt1, rt2));

        return diffList;
    }

}
