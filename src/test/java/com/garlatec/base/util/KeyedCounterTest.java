/*
 * Builds two KeyedCounters on one logger, one while the level is INFO and one after switching to
 * DEBUG. This shows the debug state is read at construction. The enabled counter sums signed
 * deltas and reports 0 for unseen keys, while the other ignores adds.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.*;

import com.garlatec.base.log.Loggers;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;

class KeyedCounterTest {

    @Test
    void countsOnlyWhileDebugWasEnabledAtConstruction() {
        var logger = Loggers.getLogger("test.counter");
        Loggers.setLevel(logger, Level.INFO);
        var off = new KeyedCounter<String>("off", logger);
        // Raising the level after off is built does not enable off, as the isEnabled check below
        // confirms.
        Loggers.setLevel(logger, Level.DEBUG);
        var on = new KeyedCounter<String>("on", logger);

        on.add("k", 5);
        on.add("k", -2);
        // 5 + (-2) = 3.
        assertEquals(3, on.count("k"));
        assertEquals(0, on.count("missing"));

        off.add("k", 5);
        assertFalse(off.isEnabled());
        assertEquals(0, off.count("k"));
    }
}
