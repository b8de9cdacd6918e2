/*
 * Single-method test on an input, usable as a lambda target.
 */
package com.garlatec.base.util;

@FunctionalInterface
public interface Matcher<T> {
    boolean apply(T input);
}
