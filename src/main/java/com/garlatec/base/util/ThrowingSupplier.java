package com.garlatec.base.util;

/**
 * Represents a supplier of results.
 *
 * <p>There is no requirement that a new or distinct result be returned each
 * time the supplier is invoked.
 *
 * <p>This is a functional interface
 * whose functional method is {@link #get()}.
 *
 * @param <T> the type of results supplied by this supplier
 * @param <X> the type of the throwable to be thrown by this supplier
 */
public interface ThrowingSupplier<T, X extends Throwable> {

    /**
     * Gets a result.
     *
     * @return a result
     * @throws X if something bad happens
     */
    T get() throws X;

}
