package jdk;

/**
 * Marks a type as part of the JDK's exported API (a JDK 8 annotation used by the com.sun.jdi
 * sources).
 */
public @interface Exported {
}
