/*
 * Static helpers for streams that may be null or empty, for key-based de-duplication and for
 * turning an Optional into a primitive optional. concatNullable is the null-tolerant reducer that
 * concatAll folds over its arguments. firstNonEmpty and the Optional mappers work on their own.
 */
package com.garlatec.base.util.streams;

import com.garlatec.base.util.Predicates;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * utils and functionalities for working with {@link Stream}s.
 * 
 */
public final class Streams {

    /**
     * Not needed to be instantiated..
     * 
     * @throws InstantiationException
     */
    private Streams() throws InstantiationException {
        // Throwing here also blocks reflective instantiation, not just ordinary calls from outside
        // the class.
        throw new InstantiationException("Not intended to be instantiated");
    }

    /**
     * concat two {@link Stream}s.
     * <p>
     * If either of the {@code s0} and {@code s1} are <b>null</b>, another one is returned. When all
     * are <b>null</b>, an empty {@link Stream} is returned.
     */
    @NonNull
    private static <T> Stream<T> concatNullable(final @Nullable Stream<T> s0,
            final @Nullable Stream<T> s1) {
        if (s0 == null && s1 == null) {
            return Stream.empty();
        } else if (s0 == null) {
            return s1;
        } else if (s1 == null) {
            return s0;
        } else {
            // Stream.concat keeps the elements of s0 before those of s1, which gives concatAll its
            // left-to-right order.
            return Stream.concat(s0, s1);
        }
    }

    /**
     * concat varargs of {@code Stream<T>} in order, i.e. streams[0], streams[1], streams[2]...
     * <p>
     * 
     * @implNote when no streams are given, <b>null</b> is returned.
     */
    @SafeVarargs
    @Nullable
    public static final <T> Stream<T> concatAll(final @NonNull Stream<T>... streams) {
        // The reduction folds pairwise, so three streams a, b and c become concat(concat(a, b),
        // c). A single stream is returned as is.
        return Stream.of(streams).reduce(Streams::concatNullable).orElse(null);
    }

    /**
     * if {@link Stream} is <b>null</b>, it returns empty {@code Stream}; otherwise, just returns
     * the {@code Stream} itself.
     */
    @NonNull
    public static final <T> Stream<T> orEmpty(final @Nullable Stream<T> stream) {
        return (stream == null) ? Stream.empty() : stream;
    }

    /**
     * returns the elements of {@code s0} if it is non-null and non-empty, otherwise {@code s1}.
     * {@code s0} is consumed.
     */
    @Nullable
    public static final <T> Stream<T> firstNonEmpty(
            final @Nullable Stream<T> s0,
            final @Nullable Stream<T> s1) {
        // s0 is fully collected into a list to test whether it is empty, so it cannot be reused.
        // For example, an empty s0 with s1 of x, y gives s1, while s0 of a gives a new stream over
        // [a]. s1 is returned untouched and may be null.
        return Optional.ofNullable(s0)
                .map(s -> s.collect(Collectors.toList()))
                .filter(Predicates.not(Collection::isEmpty))
                .map(Collection::stream).orElse(s1);
    }
    
    /**
     * Simple mechanism to implement stream distinct for Objects.
     * 
     * @param keyExtractor gives the key by which objects are compared
     * @return a stateful predicate that is <b>true</b> only for the first object with a given key
     */
    @NonNull
    public static final <T> Predicate<T> distinctBy(final @NonNull Function<? super T, ?> keyExtractor) {
        // The set lives inside the returned predicate, so one predicate must not be shared across
        // streams, and it keeps every key it has seen. HashSet.add returns false for a repeated
        // key, which is what filters that key out.
        final HashSet<Object> seen = new HashSet<>();
        return t -> seen.add(keyExtractor.apply(t));
    }
    
    /**
     * important logic is fulfilled:
     * isPresent(m(Optional))-> of(f(Optional))
     * isEmpty(m(Optional)) -> empty
     * 
     */
    public static <U> OptionalDouble mapToOptionalDouble(
            final @NonNull Optional<U> inOptional,
            final @NonNull ToDoubleFunction<U> valueMapper) {
        // An empty Optional skips valueMapper entirely. A present value of 2 with a mapper that
        // multiplies by 1.5 gives OptionalDouble.of(3.0).
        return inOptional.map(u-> 
                OptionalDouble.of(valueMapper.applyAsDouble(u)))
                .orElseGet(OptionalDouble::empty);
    }

    /**
     * Applies the same mapping as mapToOptionalDouble but yields an OptionalInt.
     */
    @NonNull
    public static <U> OptionalInt mapToOptionalInt(
            final @NonNull Optional<U> inOptional,
            final @NonNull ToIntFunction<U> valueMapper) {
        return inOptional.map(u-> OptionalInt.of(valueMapper.applyAsInt(u)))
                .orElseGet(OptionalInt::empty);
    }    
    
}
