/*
 * Holds one row of the class-level CSV that GetClassMetrics reads. Columns 0 to 3 give the system,
 * version, method metrics file and JHawk XML file, and nothing checks them, so a row shorter than
 * four cells throws ArrayIndexOutOfBoundsException.
 */
package renvaza;

public class ClassDetails {

    private final String system;
    private final String version;
    private final String metricsFile;
    private final String jHawkFile;

    public ClassDetails(String[] csvLine) {
        this.system = csvLine[0];
        this.version = csvLine[1];
        this.metricsFile = csvLine[2];
        this.jHawkFile = csvLine[3];

    }

    public String getSystem() {
        return system;
    }

    public String getVersion() {
        return version;
    }

    public String getMetricsFile() {
        return metricsFile;
    }

    public String getjHawkFile() {
        return jHawkFile;
    }
}
