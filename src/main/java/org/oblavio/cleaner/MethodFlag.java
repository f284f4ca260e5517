/*
 * Labels for classifying methods, such as accessors, constructors and empty bodies.
 */
package org.oblavio.cleaner;

public enum MethodFlag {
    GETTER,
    SETTER,
    ABSTRACT,
    INTERFACE,
    ANONYMOUS,
    TESTCODE,
    CONSTRUCTOR,
    EMPTY_CONSTRUCTOR,
    NORMAL,
    UNDEFINED,
    ENUM,
    EMPTY_METHOD,
}
