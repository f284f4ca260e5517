/*
 * Empty subclass of the javac tree visitor that overrides no visit method.
 */
package Drataro;

import com.sun.tools.javac.tree.JCTree;

public class MethodVisitor extends JCTree.Visitor {

}
