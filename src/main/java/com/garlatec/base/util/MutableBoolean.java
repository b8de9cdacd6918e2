/*
 * Mutable boolean box, handy for flags changed inside lambdas. The no-argument constructor starts
 * it false.
 */
package com.garlatec.base.util;

public final class MutableBoolean {
    private boolean value;

    public MutableBoolean() {
    }

    public MutableBoolean(boolean value) {
        this.value = value;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }

    public final void or(boolean value) {
        // Sticky: once true, later or(false) calls keep it true.
        this.value |= value;
    }

    public final boolean getValue() {
        return value;
    }

    /**
     * Returns the previous value.
     */
    public final boolean getAndSet(boolean newValue) {
        var old = value;
        this.value = newValue;
        return old;
    }
}
