/*
 * Keeps a list of strings and a method returning "B" for any argument.
 */
package tests;

import java.util.ArrayList;

public class A_03 {
    ArrayList<String> strings = new ArrayList<>();

    public String getA(String a) {
        int i = 0;

        return "B";
    }
}
