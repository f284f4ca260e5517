/*
 * Keeps a list of strings and two methods, each returning the constant "B" without reading any
 * state.
 */
package tests;

import java.util.ArrayList;

public class A_06 {
    ArrayList<String> strings = new ArrayList<>();

    // Get a String
    public String getB() {
        return "B";
    }

    public String getA() {
        int i = 0;

        return "B";
    }
}
