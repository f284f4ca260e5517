/*
 * Keeps a list of strings and a method returning the constant "B".
 */
package tests;

import java.util.ArrayList;

public class A_02 {
    ArrayList<String> strings = new ArrayList<>();

    public String getA() {
        return "B";
    }
}
