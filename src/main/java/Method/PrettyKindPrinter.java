/*
 * Debug printer for javac syntax trees: the overridden checkDigestion hook prints each node's kind
 * as a banner, then its source text, and appends the kind to the inherited kindList.
 */
package Method;

import com.sun.source.tree.Tree;
import com.sun.tools.javac.tree.JCTree;

public class PrettyKindPrinter extends MyPretty8 {

    public PrettyKindPrinter() {
        super(null);
    }
    
    @Override
    public void checkDigestion(JCTree tree) {
        Tree.Kind kind = tree.getKind();
        System.out.println("################# "+ kind + " ###############");
        System.out.println(tree.toString());
        kindList.add(kind);
    }
    
}
