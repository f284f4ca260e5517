package szz;

import java.io.IOException;
import java.text.ParseException;

import szz.nick.FinalCountdown;

public class SZZ {
    
    /**
     * Entry point of the tool: runs the SZZ analysis of FinalCountdown with sky.properties.
     */
    public static void main(String[] args) throws ParseException, IOException {
        FinalCountdown.main(args);
    }
    
}
