/*
 * Runs a series of loops and branches in getA, and builds a Swing timer in getB whose action calls
 * getC.
 */
package tests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Timer;

public class A_08 {
    // Example: an integer
    int z = 3;
    ArrayList<String> strings = new ArrayList<>();
    /**
     * Stays null until getB runs; each getB call replaces it.
     */
    Timer timi;

    // Example: a string
    private String something = "";

    // Creates a timer whose action calls getC
    public String getB() {
        // The 1000 ms timer is created but not started here, so getC fires only once a caller
        // starts timi.
        timi = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getC();
            }
        });
        return "B";
    }

    public String getA() {
        // Shadows the field z, which keeps its value of 3.
        int z = 10;
        for (int i = 0; i < z; i++) {

        }

        // Steps by two, so the body runs for i = 0, 2, 4, 6 and 8.
        for (int i = 0; i < 10; i++, i++) {

        }

        z = z == 9 ? 10 : z;
        // z starts at 10; the pre-decrement stops when z reaches 0, so the branch below prints
        // "ok".
        for (int a = z; --z > 0;) {

        }

        if (z > 0) {
            System.out.println("what!");
        } else if (z < 0) {
            System.out.println("no way");
        } else {
            System.out.println("ok");
        }

        for (; z < 100; z++) {
        }

        return "A";
    }

    public String getC() {
        return "C";
    }

    public void getD() {
    }
}
