/*
 * Covers the Streams helpers. It checks concatenation that keeps order and skips null streams,
 * picking the first non-empty stream, a distinct-by-key filter, and mapping an Optional into an
 * OptionalDouble.
 */
package com.garlatec.base.util.streams;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class StreamsTest {

    @Test
    void concatAllKeepsOrderAndSkipsNulls() {
        assertEquals(List.of("a", "b", "c"), Streams.concatAll(Stream.of("a"), null, Stream.of("b", "c")).toList());
        // With no streams at all, concatAll returns null rather than an empty stream.
        assertNull(Streams.concatAll());
    }

    @Test
    void firstNonEmptyDistinctByAndOptionalMapping() {
        var fallback = Stream.of("x");
        // When the first stream is empty, the fallback instance itself is returned.
        assertSame(fallback, Streams.firstNonEmpty(Stream.empty(), fallback));
        assertEquals(List.of("a"), Streams.firstNonEmpty(Stream.of("a"), fallback).toList());
        // The lengths are 1, 2, 1, 2, so only the first element of each length passes, giving "a"
        // and "bb".
        assertEquals(List.of("a", "bb"), Stream.of("a", "bb", "c", "dd").filter(Streams.distinctBy(String::length)).toList());
        // 2 × 1.5 = 3.0; an empty Optional below gives an empty OptionalDouble without calling the
        // mapper.
        assertEquals(OptionalDouble.of(3.0), Streams.mapToOptionalDouble(Optional.of(2), v -> v * 1.5));
        assertEquals(OptionalDouble.empty(), Streams.mapToOptionalDouble(Optional.<Integer>empty(), v -> 1));
    }
}
