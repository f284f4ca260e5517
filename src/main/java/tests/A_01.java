/*
 * Keeps a list of strings and a method that prints a fixed line and returns an empty string.
 */
package tests;

import java.util.ArrayList;

public class A_01 {
    ArrayList<String> strings = new ArrayList<>();

    public String getA(ArrayList<String> a) {
        System.out.println("nothing");

        return "";
    }
}
