/*
 * Builds display text as a fixed prefix followed by the subclass's detail(). describe and label
 * return the same string: prefix "fw-" with detail "1" gives "fw-1".
 */
package com.garlatec.base.system;

import edu.umd.cs.findbugs.annotations.NonNull;

public abstract class Descriptor {

    /**
     * Public and not final, so any code can replace this shared fallback.
     */
    public static @NonNull Descriptor DEFAULT = new UnknownDescriptor();

    @NonNull
    private final String prefix;

    public Descriptor() {
        prefix = "";
    }

    public Descriptor(@NonNull String prefix) {
        this.prefix = prefix;
    }

    public String describe() {
        return prefix + detail();
    }

    public String label() {
        return prefix + detail();
    }

    public abstract String detail();

}
