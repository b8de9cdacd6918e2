/*
 * Builds and combines java.util.function predicates.
 */
package com.garlatec.base.util;

import java.util.function.Predicate;
import java.util.stream.Stream;

public final class Predicates {

    public static final <T> Predicate<T> alwaysTrue() {
        return x -> true;
    }

    public static final <T> Predicate<T> not(Predicate<T> predicate) {
        return predicate.negate();
    }

    /**
     * Ignores its input, so constant(true) behaves like alwaysTrue().
     */
    public static final <T> Predicate<T> constant(boolean result) {
        return t -> result;
    }

    @SafeVarargs
    public static final <T> Predicate<T> anyOf(Predicate<T>... predicates) {
        // Folds left to right starting from the first predicate, which is therefore applied twice:
        // [a, b] gives (a or a) or b, with the same truth values. Null or empty input returns null
        // rather than a predicate.
        return predicates != null && predicates.length > 0
            ? Stream.of(predicates).reduce(predicates[0], Predicate::or)
            : null;
    }

    @SafeVarargs
    public static final <T> Predicate<T> allOf(Predicate<T>... predicates) {
        // Same fold with and, so evaluation stops at the first false.
        return predicates != null && predicates.length > 0
            ? Stream.of(predicates).reduce(predicates[0], Predicate::and)
            : null;
    }
}
