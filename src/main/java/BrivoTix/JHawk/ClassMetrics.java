/*
 * Holds one class's package, name, test flag, metrics map and methods, and renders the metrics as
 * one tab-separated row under a fixed header. Metric values come from a ClassMetricsMap shared
 * with the caller; buildMetricsString reads forty keys from it and writes "0" for any that are
 * absent, so getHeaderString and buildMetricsString must keep the same column order.
 */
package BrivoTix.JHawk;

public class ClassMetrics {

    private String className;

    private String classPackage;
    
    /**
     * True when the class was judged a test class; isTest returns it as is.
     */
    private boolean classType;
    
    /**
     * Kept by reference, so addMetric also changes the map the caller passed in.
     */
    private ClassMetricsMap classMetricsMap;
    
    private MethodMetricsList methodMetrics;
    
    

    public ClassMetrics(String className, String classPackage, boolean classType, ClassMetricsMap classMetricsMap, MethodMetricsList methodMetrics) {
        this.className = className;
        this.classPackage = classPackage;
        this.classType = classType;
        this.classMetricsMap = classMetricsMap;
        this.methodMetrics = methodMetrics;
    }
    
    /**
     * Turns dots into slashes, e.g. package "a.b" and class "C" give "a/b/C", the same form
     * ClassMetricsList uses for its keys when the class name has no dots.
     */
    public String getMatchString(){
        return (classPackage.replaceAll("\\.","/")) + "/" + className; 
    }

    public String getClassName() {
        return className;
    }

    public String getClassPackage() {
        return classPackage;
    }

    public boolean isTest() {
        return classType;
    }

    public MethodMetricsList getMethodMetrics() {
        return methodMetrics;
    }
    
    /**
     * A missing key, or one mapped to null, reads as "0"; an empty string stored by
     * ClassMetricsMap is returned unchanged.
     */
    private String getMetricValue(String metric, ClassMetricsMap metrics){
        String metricValue = metrics.get(metric);
        if(metricValue==null){
          metricValue = "0";  
        }
        return metricValue;
    }

    /**
     * Builds 42 columns: package, class, 38 metrics from ClassMetricsMap, then numberOfDefects and
     * defective, in the order getHeaderString lists them.
     */
    public String buildMetricsString() {
        String SEP = "\t";
        String metricValues = "";

        String numberOfMethods = getMetricValue("numberOfMethods",classMetricsMap);
        String lcom = getMetricValue("lcom", classMetricsMap);
        String avcc = getMetricValue("avcc", classMetricsMap);
        String nos = getMetricValue("nos", classMetricsMap);
        String hbug = getMetricValue("hbug", classMetricsMap);
        String heff = getMetricValue("heff", classMetricsMap);
        String uwcs = getMetricValue("uwcs", classMetricsMap);
        String inst = getMetricValue("inst", classMetricsMap);
        String pack = getMetricValue("pack", classMetricsMap);
        String rfc = getMetricValue("rfc", classMetricsMap);
        String cbo = getMetricValue("cbo", classMetricsMap);
        String mi = getMetricValue("mi", classMetricsMap);
        String ccml = getMetricValue("ccml", classMetricsMap);
        String nloc = getMetricValue("nloc", classMetricsMap);
        String fin = getMetricValue("fin", classMetricsMap);
        String dit = getMetricValue("dit", classMetricsMap);
        String minc = getMetricValue("minc", classMetricsMap);
        String sr = getMetricValue("sr", classMetricsMap);
        String rr = getMetricValue("rr", classMetricsMap);
        String coh = getMetricValue("coh", classMetricsMap);
        String lmc = getMetricValue("lmc", classMetricsMap);
        String lcom2 = getMetricValue("lcom2", classMetricsMap);
        String maxcc = getMetricValue("maxcc", classMetricsMap);
        String hvol = getMetricValue("hvol", classMetricsMap);
        String hier = getMetricValue("hier", classMetricsMap);
        String nqu = getMetricValue("nqu", classMetricsMap);
        String fout = getMetricValue("fout", classMetricsMap);
        String six = getMetricValue("six", classMetricsMap);
        String ext = getMetricValue("ext", classMetricsMap);
        String nsup = getMetricValue("nsup", classMetricsMap);
        String tcc = getMetricValue("tcc", classMetricsMap);
        String nsub = getMetricValue("nsub", classMetricsMap);
        String mpc = getMetricValue("mpc", classMetricsMap);
        String nco = getMetricValue("nco", classMetricsMap);
        String intr = getMetricValue("intr", classMetricsMap);
        String ccom = getMetricValue("ccom", classMetricsMap);
        String hlth = getMetricValue("hlth", classMetricsMap);
        String mod = getMetricValue("mod", classMetricsMap);
       
        // ClassMetricsMap.populateMetrics never sets these two keys, so they read "0" unless
        // addMetric put them.
        String defective = getMetricValue("defective", classMetricsMap);
        String numberOfDefects = getMetricValue("numberOfDefects", classMetricsMap);
        // defective is read first but written last, matching the header's NumberOfDefects then
        // Defective order.
        metricValues = classPackage + SEP + className + SEP + numberOfMethods + SEP + lcom + SEP + avcc
                + SEP + nos + SEP + hbug + SEP + heff + SEP + uwcs + SEP + inst + SEP + pack
                + SEP + rfc + SEP + cbo + SEP + mi + SEP + ccml + SEP + nloc
                + SEP + fin + SEP + dit + SEP + minc + SEP + sr + SEP + rr
                + SEP + coh + SEP + lmc + SEP + lcom2 + SEP + maxcc
                + SEP + hvol + SEP + hier + SEP + nqu + SEP + fout + SEP + six
                + SEP + ext + SEP + nsup + SEP + tcc + SEP + nsub + SEP + mpc
                + SEP + nco + SEP + intr + SEP + ccom + SEP + hlth + SEP + mod +SEP+ numberOfDefects +  SEP + defective;
        return metricValues;
    }
    
     /**
      * Adds or overwrites one key in the shared map; it shows up in buildMetricsString only if it
      * is one of the keys that method reads.
      */
     public void addMetric(String key, String value) {
        classMetricsMap.put(key, value);
    }

    /**
     * Same for every instance, so ClassMetricsList writes it once from whichever class it meets
     * first.
     */
    public String getHeaderString() {
        return  "Package \t Class \t numberOfMethods \t lcom \t avcc \t nos \t hbug \t heff \t uwcs \t inst \t pack \t rfc \t cbo \t mi \t ccml \t nloc \t fin \t dit \t minc \t sr \t rr \t coh \t lmc \t lcom2 \t maxcc \t hvol \t hier \t nqu \t fout \t six \t ext \t nsup \t tcc \t nsub \t mpc \t nco \t intr \t ccom \t hlth \t mod \t NumberOfDefects \t Defective";
                }
}
