/*
 * Mutable int box that starts at 0 unless given a value.
 */
package com.garlatec.base.util;

public final class MutableInt {
    private int value;

    public MutableInt() {
    }

    public MutableInt(int value) {
        this.value = value;
    }

    public final void decrement() {
        // Wraps from Integer.MIN_VALUE to Integer.MAX_VALUE, as plain int arithmetic does.
        --value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final int incrementAndGet() {
        // Pre-increment, so the new value is returned.
        return ++value;
    }
}
