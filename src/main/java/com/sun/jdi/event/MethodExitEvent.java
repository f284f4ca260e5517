package com.sun.jdi.event;

import com.sun.jdi.Method;
import com.sun.jdi.Value;

import jdk.Exported;

/**
 * Reports method return.
 * The {@link #location} of this event is the location where the exit from the current method occurred.
 *
 */
@Exported
public interface MethodExitEvent extends LocatableEvent {
    /**
     * Returns the method that is being exited.
     *
     * @return {@link Method} the method being exited.
     */
    Method method();

    /**
     * Returns the value that is about to be returned from the method.
     * @return a {@link Value} that mirrors this value.
     */
    Value returnValue();
}
