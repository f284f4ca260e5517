package com.sun.jdi;

import jdk.Exported;

/**
 * Mirror of a code position. It is Comparable, so locations can be sorted. equals and hashCode are
 * redeclared alongside compareTo, and should agree with it for a location to work as a key in both
 * hashed and sorted collections. Only the source name and path calls declare
 * AbsentInformationException; lineNumber declares none, so callers of lineNumber have nothing to
 * catch.
 */
@Exported
public interface Location extends Mirror, Comparable<Location> {

    /**
     * Returns the type containing the executable code at the this Location.
     * @return the {@link ReferenceType} which contains this Location.
     */
    ReferenceType declaringType();

    /**
     * Returns the method containing the executable code at the this Location.
     * @return the {@link Method} which contains this Location.
     */
    Method method();

    /**
     * Returns the code position of this Location.
     * @return a long representing the code position of this location.
     */
    long codeIndex();

    /**
     * Returns source name for the default stratum at this location.
     * Equivalent to {@link #sourceName(String) sourceName(null)}.
     * @return the {@link String} source name.
     * @throws AbsentInformationException if no line number information is available.
     */
    String sourceName() throws AbsentInformationException;

    /**
     * Returns source name for the stratum at this location.
     * @param stratum - stratum
     *                        if null, the default stratum
     *                        is used
     * @return the {@link String} source name.
     * @throws AbsentInformationException if no line number information is available.
     */
    String sourceName(String stratum) throws AbsentInformationException;

    /**
     * Returns source path name for the default stratum at this location.
     * Equivalent to {@link #sourcePath(String) sourcePath(null)}.
     * @return a String containing the name of the source file.
     * @throws AbsentInformationException if no line number information is available.
     */
    String sourcePath() throws AbsentInformationException;

    /**
     * Returns source path name for the stratum at this location.
     * @param stratum - stratum
     *                        if null, the default stratum
     *                        is used
     * @return a String containing the name of the source file.
     * @throws AbsentInformationException if no line number information is available.
     */
    String sourcePath(String stratum) throws AbsentInformationException;

    /**
     * Returns line number for the default stratum at this location.
     * Equivalent to {@link #lineNumber(String) lineNumber(null)}.
     * @return an int containing the line number.
     */
    int lineNumber();

    /**
     * Returns line number for the stratum at this location.
     * @param stratum - stratum
     *                        if null, the default stratum
     *                        is used
     * @return an int containing the line number.
     */
    int lineNumber(String stratum);

    /**
     * Compares the specified Object with this Location for equality.
     * @see java.lang.Object#equals(Object)
     */
    @Override
    boolean equals(Object obj);

    /**
     * Returns the hash code value for the Location.
     * @see java.lang.Object#hashCode
     */
    @Override
    int hashCode();
}
