/*
 * Delegates both operations to Result.attemptRun and Result.attempt, passing the exception types
 * fixed at construction, so every call on one instance uses the same set of types.
 */
package com.garlatec.base.util;

public class ThrowingExecutorImpl<X extends Throwable> implements ThrowingExecutor<X> {
    private final Class<? extends X>[] exceptionTypes;

    public ThrowingExecutorImpl(Class<? extends X>[] exceptionTypes) {
        this.exceptionTypes = exceptionTypes;
    }

    @Override
    public final Result<Void, X> execute(ThrowingRunnable<X> operation) {
        return Result.attemptRun(operation, exceptionTypes);
    }

    @Override
    public final <V> Result<V, X> call(ThrowingSupplier<V, X> operation) {
        return Result.attempt(operation, exceptionTypes);
    }
}
