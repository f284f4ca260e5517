package repository;

import java.util.HashSet;
import java.util.Set;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCClassDecl;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;

import szz.MethodGrabber;

/**
 * A method of one revision of a changed file, as MethodGrabber found it. The hashes are read from
 * its code's declaration the first time they are asked for.
 */
public class ChangedMethod extends Method {

    private ChangedFile changedFile;
    private String name;
    private String code;
    private String hash = null;
    private String kindHash = null;
    private String body = null;
    private Set<Bug> bugs = new HashSet<Bug>();

    public ChangedFile getChangedFile() {
        return changedFile;
    }

    public void setChangedFile(ChangedFile changedFile) {
        this.changedFile = changedFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param code the method text from its declaration line to its closing brace
     */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A constructor is named "&lt;init&gt;" and has no return type, e.g. "&lt;init&gt;(int)".
     */
    @Override
    public String getHash() {
        if (hash == null) {
            readDeclaration();
        }
        return hash;
    }

    @Override
    public String getKindHash() {
        if (kindHash == null) {
            readDeclaration();
        }
        return kindHash;
    }

    /**
     * Parses the code inside a class of its own. Code without a method declaration leaves the name
     * as both hashes and no body.
     */
    private void readDeclaration() {
        hash = name;
        kindHash = name;
        body = "";
        String head = "class A {\n";
        JCClassDecl cls = (JCClassDecl) MethodGrabber.parse(head + code + "\n}").getTypeDecls().get(0);
        for (JCTree def : cls.defs) {
            if (def instanceof JCMethodDecl) {
                JCMethodDecl m = (JCMethodDecl) def;
                StringBuilder h = new StringBuilder();
                if (m.restype != null) {
                    h.append(m.restype).append(' ');
                }
                h.append(m.getName()).append('(');
                for (JCVariableDecl param : m.params) {
                    h.append(param == m.params.head ? "" : ",").append(param.vartype);
                }
                hash = h.append(')').toString();
                // the modifiers print as "@Override\npublic "
                kindHash = (m.mods + hash).replaceAll("\\s+", " ");
                if (m.body != null) {
                    // from the line after the body's "{" to the line before the last one
                    int first = code.indexOf('\n', m.body.pos - head.length());
                    int last = code.lastIndexOf('\n');
                    body = first > -1 && first < last ? code.substring(first + 1, last) : "";
                }
                return;
            }
        }
    }

    /**
     * The body without the lines of the declaration (annotations and modifiers included) and of
     * the closing brace.
     */
    @Override
    public String getCode() {
        if (body == null) {
            readDeclaration();
        }
        return body;
    }

    @Override
    public Set<Bug> getBugs() {
        return bugs;
    }

    @Override
    public boolean isRealCode() {
        return true;
    }

    @Override
    public ChangedMethod getOrigin() {
        return this;
    }
}
