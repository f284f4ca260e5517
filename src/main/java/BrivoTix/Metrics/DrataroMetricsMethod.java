/*
 * Holds four double values that are set once by the constructor and read back through getters; no
 * setter is shown, so a value cannot change after construction.
 */
package BrivoTix.Metrics;

public class DrataroMetricsMethod {
    private double sm1;
    private double sm2;
    private double sm3;
    private double sm5;
    
    public DrataroMetricsMethod(double sm1, double sm2, double sm3, double sm5) {
        this.sm1 = sm1;
        this.sm2 = sm2;
        this.sm3 = sm3;
        this.sm5 = sm5;
    }

    public double getSm1() {
        return sm1;
    }

    public double getSm2() {
        return sm2;
    }

    public double getSm3() {
        return sm3;
    }

    public double getSm5() {
        return sm5;
    }
    
    
}
