package com.garlatec.base.util;

/**
 * Represents a function that accepts one argument and produces a result.
 * This is a functional interface whose functional method is {@link #apply(Object)}.
 *
 * @param <T>  the type of the input to the function
 * @param <U>  the type of the result of the function
 * @param <X>  the type of the throwable to be thrown by this function
 */
public interface ThrowingFunction<T, U, X extends Throwable> {

    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument
     * @return the function result
     * @throws X if something bad happens
     */
    U apply(T t) throws X;

}
