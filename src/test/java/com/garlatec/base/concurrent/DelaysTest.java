/*
 * Checks that Delays.sleepFor ends at once on an already interrupted thread, well inside the
 * timeout, and leaves the interrupt flag set.
 */
package com.garlatec.base.concurrent;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class DelaysTest {

    @Test
    @Timeout(5)
    void anInterruptEndsTheSleepAndStaysSet() {
        Thread.currentThread().interrupt();
        Delays.sleepFor(60_000);
        assertTrue(Thread.interrupted()); // and clears it
    }
}
