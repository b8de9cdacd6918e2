/*
 * Lets checked throwables be thrown without declaring them.
 */
package com.garlatec.base.util;

public final class Exceptions {

    /**
     * Never returns normally. The RuntimeException return type lets callers write throw
     * Exceptions.throwUnchecked(t) to end a branch.
     */
    public static final RuntimeException throwUnchecked(Throwable t) {
        return Exceptions.sneakyThrow(t);
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static final <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
