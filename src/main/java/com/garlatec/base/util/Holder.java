/*
 * Box for a single nullable value, handy for results set inside a lambda. The no-argument
 * constructor starts it null.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.Nullable;

public final class Holder<T> {

    @Nullable
    private T value;

    public Holder() {
    }

    public Holder(@Nullable T value) {
        this.value = value;
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public final T getValue() {
        return value;
    }
}
