/*
 * Declares an empty public class with no fields or methods.
 */
package tests;

public class A_00 {
}
