/*
 * Keeps a running long total per key and writes the totals to the given logger at debug level.
 * Tracking is decided once, from the logger's debug setting at construction. When it is off, the
 * map is never allocated and every method checks enabled first, so counts stays null, reads give 0
 * and writes do nothing.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import org.apache.logging.log4j.Logger;
import org.eclipse.collections.impl.map.mutable.primitive.ObjectLongHashMap;

/**
 * Per-key counters that are only tracked while the logger has debug enabled.
 */
public class KeyedCounter<KEY> {

    final String name;
    final boolean enabled;
    final Logger logger;
    final ObjectLongHashMap<KEY> counts;

    public KeyedCounter(@NonNull String name, @NonNull Logger logger) {
        this.name = name;
        this.logger = logger;
        // Sampled only here, so turning debug on later does not start counting for this instance.
        enabled = logger.isDebugEnabled();
        counts = enabled ? new ObjectLongHashMap<>() : null;
    }

    public long count(KEY key) {
        return enabled ? counts.get(key) : 0;
    }

    public void add(KEY key, long amount) {
        // A missing key reads as 0, so the first add(k, 5) stores 5.
        if ( enabled )
            counts.put(key, count(key) + amount);
    }

    public void log(KEY key) {
        if ( enabled )
            logger.debug(name + " ( id {} ): {}", key, count(key));
    }

    public void logAll() {
        if ( enabled ) {
            var b = new StringBuilder(name);
            // Puts one line per key after the name, in the map's iteration order.
            counts.forEachKeyValue((k, v) -> b.append("\n ").append(k).append(": ").append(v));
            logger.debug(b);
        }
    }

    public boolean isEnabled() { return enabled; }
}
