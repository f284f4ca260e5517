/*
 * Keeps an XML file path and starts with an empty class metrics list.
 */
package BrivoTix.JHawk;

public class BatchMetrics {
    private String xmlFile;
    
    private ClassMetricsList classMetrics;
    
    public BatchMetrics (String xmlFile){
        this.xmlFile = xmlFile;
        classMetrics = new ClassMetricsList();
    }
}
