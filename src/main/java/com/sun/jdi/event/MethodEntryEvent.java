package com.sun.jdi.event;

import com.sun.jdi.Method;

import jdk.Exported;

/**
 * Reports entry into a method.
 * The <i>current method</i> for this event is the method being entered.
 *
 */
@Exported
public interface MethodEntryEvent extends LocatableEvent {
    /**
     * Returns the method that was entered.
     *
     * @return {@link Method} the method entered.
     */
    Method method();
}
