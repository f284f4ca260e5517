package szz;

public class SZZ {
    
    /**
     * Entry point with no body; running it does nothing and exits.
     */
    public static void main(String[] args) {
    }
    
}
