/*
 * Checks EnumChecks against TimeUnit. Coverage holds only when the predicate passes for every
 * constant, and continuity holds for plain ordinals but fails once a mapped value skips a number.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EnumChecksTest {

    @Test
    void coverageAndContinuity() {
        assertTrue(EnumChecks.ensureAllEnumValuesCovered(TimeUnit.class, u -> u.toNanos(1) > 0));
        // Every TimeUnit converts one unit to at least one nanosecond, so the call above holds;
        // excluding DAYS here leaves one constant uncovered.
        assertFalse(EnumChecks.ensureAllEnumValuesCovered(TimeUnit.class, u -> u != TimeUnit.DAYS));
        assertTrue(EnumChecks.ensureValueContinuity(TimeUnit.class, Enum::ordinal));
        // 0, 1, 3, ... fails at the third constant
        assertFalse(EnumChecks.ensureValueContinuity(TimeUnit.class, u -> u.ordinal() < 2 ? u.ordinal() : u.ordinal() + 1));
    }
}
