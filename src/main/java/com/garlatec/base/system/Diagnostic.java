/*
 * Base for objects that write a diagnostic dump to a stream and return a one-line description.
 * REGISTRY is a single static HashSet of strings shared by all of them, with no locking.
 */
package com.garlatec.base.system;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.PrintStream;
import java.util.HashSet;

public abstract class Diagnostic {
    public static final HashSet<String> REGISTRY;

    public abstract void dump(@NonNull final PrintStream out);

    @NonNull
    public abstract String describe();

    static {
        REGISTRY = new HashSet<>();
    }
}
