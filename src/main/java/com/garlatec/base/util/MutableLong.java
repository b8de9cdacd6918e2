/*
 * Mutable long counter that starts at 0 unless given a value. All arithmetic wraps silently on
 * overflow, as plain long arithmetic does.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.NonNull;

public final class MutableLong {
    private long value;

    public MutableLong() {
    }

    public MutableLong(long value) {
        this.value = value;
    }

    public final void add(long value) {
        // A negative argument subtracts, so value 5 with add(-2) gives 3.
        this.value += value;
    }

    public final void decrement() {
        --value;
    }

    public final long getValue() {
        return value;
    }

    public final void increment() {
        ++value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    public final void subtract(long value) {
        // Value 5 with subtract(7) gives -2.
        this.value -= value;
    }

    @NonNull
    @Override
    public final String toString() {
        // Decimal text of the current value.
        return Long.toString(value);
    }
}
