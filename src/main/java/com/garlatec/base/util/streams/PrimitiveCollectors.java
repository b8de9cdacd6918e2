/*
 * Collects object and int streams into Eclipse Collections primitive maps, which avoids boxing int
 * and byte keys or values. Each method supplies a fresh map per partition, puts one entry per
 * element and merges partitions with putAll. When two elements give the same key, the later put
 * wins.
 */
package com.garlatec.base.util.streams;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import java.util.stream.Collector;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.eclipse.collections.api.block.function.primitive.ByteFunction;
import org.eclipse.collections.api.map.primitive.MutableByteObjectMap;
import org.eclipse.collections.impl.factory.primitive.ByteObjectMaps;
import org.eclipse.collections.impl.map.mutable.primitive.IntObjectHashMap;
import org.eclipse.collections.impl.map.mutable.primitive.ObjectIntHashMap;

/**
 * utility class for primitive stream operations.
 */
public final class PrimitiveCollectors {

    /**
     * empty characteristics array for Collector creation.
     */
    private static final Collector.Characteristics[] EMPTY_CHARACTERISTICS = new Collector.Characteristics[0];
    
        
    /**
     * prevent instantiation.
     */
    private PrimitiveCollectors() {
        super();
    }

    /**
     * Collects an {@link IntStream} into an {@link ObjectIntHashMap}.
     */
    @NonNull
    public static final <T> ObjectIntHashMap<T> toObjectIntMap(
            final @NonNull IntStream intStream,
            final @NonNull IntFunction<T> keyMapper,
            final @NonNull IntMapper valueMapper) {
        // Uses the three-argument IntStream.collect, so no Collector object is needed. The
        // combiner is called only for parallel streams, and then entries of the right-hand map
        // overwrite duplicate keys in the left. For example, elements 1, 2 and 3, with keyMapper i
        // -> i % 2 and the identity IntMapper, give {1=3, 0=2} when run sequentially.
        return intStream.collect(
                ObjectIntHashMap::new,
                (m, i) -> m.put(
                        keyMapper.apply(i),
                        valueMapper.apply(i)),
                ObjectIntHashMap::putAll);
    }
    
    /**
     * Collects a {@link Stream} into an {@link IntObjectHashMap}.
     */
    @NonNull
    public static final <T, U> IntObjectHashMap<T> toIntObjectMap(
            final @NonNull Stream<U> stream,
            final @NonNull ToIntFunction<U> keyMapper,
            final @NonNull Function<U, T> valueMapper) {
        return stream.collect(
                IntObjectHashMap::new,
                (m, u) -> m.put(
                        keyMapper.applyAsInt(u),
                        valueMapper.apply(u)),
                IntObjectHashMap::putAll);
    }    
    
    /**
     * Collector into a {@link MutableByteObjectMap}.
     * 
     * @param keyMapper gives the byte key of an element.
     * @param valueMapper gives the mapped value to the key.
     */
    public static <T, V> Collector<T, ?, MutableByteObjectMap<V>> toByteObjectMap(
    		final @NonNull ByteFunction<? super T> keyMapper,
            final @NonNull Function<? super T, ? extends V> valueMapper) {
        // Collector.of without a finisher marks the collector as identity-finish, so the
        // accumulated map is returned as is. No other characteristics are set, so the collector is
        // neither concurrent nor unordered. Byte keys limit the result to at most 256 entries.
        return Collector.of(ByteObjectMaps.mutable::empty,
                (m, t) -> m.put(keyMapper.byteValueOf(t), valueMapper.apply(t)),
                (m1, m0) -> {
                    m1.putAll(m0);
                    return m1;
                }, EMPTY_CHARACTERISTICS);
    }    
}
