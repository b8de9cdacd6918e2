/*
 * Static checks over every constant of an enum type, taken in declaration order.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

public final class EnumChecks {

    private EnumChecks() {}

    public static <E extends Enum<E>> boolean ensureAllEnumValuesCovered(@NonNull Class<E> enumClz, @NonNull Predicate<E> matcher) {
        // True when the matcher accepts every constant, and also true for an enum with no
        // constants.
        return Stream.of(enumClz.getEnumConstants()).noneMatch(Predicates.not(matcher));
    }

    public static <E extends Enum<E>> boolean ensureValueContinuity(@NonNull Class<E> enumClz, @NonNull ToIntFunction<E> func) {
        // A one-element array lets the lambda advance the expected index. func must give 0, 1, 2…
        // in order, so 0, 1, 3 fails at the third constant.
        var i = new int[] {-1};
        return Stream.of(enumClz.getEnumConstants()).sequential().mapToInt(func).noneMatch(x -> ++i[0] != x);
    }
}
