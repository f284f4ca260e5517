package szz;

/**
 * Holds one method's location and source text. Line numbers are kept as strings and parsed only on
 * demand by the Int getters.
 */
public class Method {

    private String methodName;
    private String path;
    private String startLine;
    private String endLine;
    private String code;
    private Sequence sequence;
    private String className;
    private String packageName;

    /**
     * Package and class names start empty here, so getUnifiedMatcher yields ".:" followed by the
     * method name.
     */
    Method(String methodName, String path, String startLine, String endLine, String code) {
        this.methodName = methodName;
        this.path = path;
        this.startLine = startLine;
        this.endLine = endLine;
        this.code = code;
        className = "";
        packageName = "";
    }

    /**
     * The sequence stays null until setSequence is called.
     */
    Method(String methodName, String path, String startLine, String endLine, String code, String packageName, String className) {
        this.methodName = methodName;
        this.path = path;
        this.startLine = startLine;
        this.endLine = endLine;
        this.code = code;
        sequence = null;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * @return the methodName
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @param methodName the methodName to set
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the startLine
     */
    public String getStartLine() {
        return startLine;
    }

    /**
     * @param startLine the startLine to set
     */
    public void setStartLine(String startLine) {
        this.startLine = startLine;
    }

    /**
     * @return the endLine
     */
    public String getEndLine() {
        return endLine;
    }

    /**
     * @param endLine the endLine to set
     */
    public void setEndLine(String endLine) {
        this.endLine = endLine;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the sequence
     */
    public Sequence getSequence() {
        return sequence;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    /**
     * Integer.parseInt throws NumberFormatException when endLine is null or not a plain decimal
     * integer; nothing here catches it.
     */
    public int getEndLineInt() {
        return Integer.parseInt(endLine);
    }

    public int getStartLineInt() {
        return Integer.parseInt(startLine);
    }

    /**
     * @return the className
     */
    public String getClassName() {
        return className;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Key in the form package.class:method, e.g. "szz" + "Foo" + "bar" gives "szz.Foo:bar". A null
     * field shows up as the text "null".
     */
    public String getUnifiedMatcher() {
        return packageName + "." + className + ":" + methodName;
    }


}
