/*
 * Declares an empty public class with no fields or methods.
 */
package szz;

public class Diff {}
