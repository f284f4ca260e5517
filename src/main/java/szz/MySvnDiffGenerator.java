package szz;

import org.tmatesoft.svn.core.wc.DefaultSVNDiffGenerator;

/**
 * The diff generator a DiffReader holds; SVNKit's default generator as it is.
 */
public class MySvnDiffGenerator extends DefaultSVNDiffGenerator {
}
