package com.garlatec.base.util;

/**
 * Represents an operation that accepts no input arguments and returns no
 * result. Unlike most other functional interfaces, {@code ThrowingRunnable} is expected
 * to operate via side-effects.
 *
 * <p>This is a functional interface
 * whose functional method is {@link #run()}.
 *
 * @param <X> the type of the throwable to be thrown by this runnable
 */
public interface ThrowingRunnable<X extends Throwable> {

    /**
     * Performs this operation.
     *
     * @throws X if something bad happens
     */
    void run() throws X;

}
