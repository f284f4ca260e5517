package kit;

public class MyOperationFactory<V extends org.tmatesoft.svn.core.wc2.SvnOperation> extends org.tmatesoft.svn.core.wc2.SvnOperationFactory {

    /**
     * Runs the operation once and hands it back to the caller.
     */
    public V runIt(V operation) throws org.tmatesoft.svn.core.SVNException {
        super.run(operation);
        return operation;
    }

}
