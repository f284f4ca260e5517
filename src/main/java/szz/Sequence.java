package szz;

import java.util.List;

import com.sun.source.tree.Tree;

/**
 * The kinds of the statements Method.MyPretty8 records while printing one method body, in the
 * order it prints them.
 */
public class Sequence {

    private final List<Tree.Kind> kinds;

    public Sequence(List<Tree.Kind> kinds) {
        this.kinds = kinds;
    }

    /**
     * @return the kinds
     */
    public List<Tree.Kind> getKinds() {
        return kinds;
    }
}
