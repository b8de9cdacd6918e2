/*
 * Runs throwing operations and returns their outcome as a Result.
 */
package com.garlatec.base.util;

public interface ThrowingExecutor<X extends Throwable> {
    Result<Void, X> execute(ThrowingRunnable<X> operation);
    <V> Result<V, X> call(ThrowingSupplier<V, X> operation);
}
