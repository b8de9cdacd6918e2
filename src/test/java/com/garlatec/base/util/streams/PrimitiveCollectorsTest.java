/*
 * Checks that PrimitiveCollectors build Eclipse Collections primitive maps from streams, both
 * directly and as a Collector. When two elements map to the same key, the later value replaces the
 * earlier one.
 */
package com.garlatec.base.util.streams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.eclipse.collections.impl.factory.primitive.ByteObjectMaps;
import org.eclipse.collections.impl.factory.primitive.IntObjectMaps;
import org.eclipse.collections.impl.factory.primitive.ObjectIntMaps;
import org.junit.jupiter.api.Test;

class PrimitiveCollectorsTest {

    @Test
    void laterElementsWinOnEqualKeys() {
        // Keys are i % 2: 1 and 3 both give key 1, so 3 wins, and 2 gives key 0.
        assertEquals(ObjectIntMaps.mutable.of(1, 3, 0, 2),
            PrimitiveCollectors.toObjectIntMap(IntStream.of(1, 2, 3), i -> i % 2, IntMapper.identity()));
        // "bb" and "cc" both have length 2, so "cc" is kept.
        assertEquals(IntObjectMaps.mutable.of(1, "a", 2, "cc"),
            PrimitiveCollectors.toIntObjectMap(Stream.of("a", "bb", "cc"), String::length, s -> s));
        assertEquals(ByteObjectMaps.mutable.of((byte) 1, "A", (byte) 2, "CC"),
            Stream.of("a", "bb", "cc").collect(PrimitiveCollectors.toByteObjectMap(s -> (byte) s.length(), String::toUpperCase)));
    }
}
