/*
 * Two-argument function whose apply may throw the declared throwable type X.
 */
package com.garlatec.base.util;

public interface ThrowingBiFunction<T, U, V, X extends Throwable> {

    V apply(T t, U u) throws X;
}
