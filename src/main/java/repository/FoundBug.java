package repository;

public class FoundBug implements Comparable<FoundBug>{
    private String packageStr;
    private String classStr;
    private String methodName;
    private String uniqueMethodName;
    private String path;
        
    public FoundBug(String path, String packageStr, String classStr, String methodName){
        this.path=path;
        this.packageStr=packageStr;
        this.classStr=classStr;
        this.methodName=methodName;
        uniqueMethodName=packageStr+"."+ classStr+ ":"+methodName;
    }
    public String getPackageStr() {
        return packageStr;
    }

    public String getClassStr() {
        return classStr;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getUniqueMethodName(){
        return uniqueMethodName;
    }

    public String getPath() {
        return path;
    }    
    
    //When two found bugs have the same method, they are identical since we're only
    //checking what methods are changed in the blame, not specific lines.
    @Override
    public int compareTo (FoundBug o) {
        int result = uniqueMethodName.compareTo(o.uniqueMethodName);
        if (uniqueMethodName.equals(o.uniqueMethodName)){
            result = 0;
        }
        return result;
    }
}
