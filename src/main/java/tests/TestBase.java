/*
 * Provides seven static methods, each returning its own one-letter name as a string.
 */
package tests;

public class TestBase {
    public static String a () {
        // The empty start value is always overwritten before return, so no method here ever
        // returns an empty string.
        String result = "";
        result = "a";
        return result;
    }

    public static String b () {
        String result = "";
        result = "b";
        return result;
    }

    public static String c () {
        String result = "";
        result = "c";
        return result;
    }

    public static String d () {
        String result = "";
        result = "d";
        return result;
    }

    public static String e () {
        String result = "";
        result = "e";
        return result;
    }

    public static String f () {
        String result = "";
        result = "f";
        return result;
    }

    public static String g () {
        String result = "";
        result = "g";
        return result;
    }
}
