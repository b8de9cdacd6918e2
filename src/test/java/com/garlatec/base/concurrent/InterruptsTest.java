/*
 * Checks that rethrowIfInterrupted finds an InterruptedException anywhere in a cause chain,
 * rethrows that same object and restores the flag, and that throwIfInterrupted throws on a set
 * flag without clearing it.
 */
package com.garlatec.base.concurrent;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class InterruptsTest {

    @AfterEach
    void clearFlag() {
        // Clears any flag a test leaves set so it cannot leak into later tests on this thread.
        Thread.interrupted();
    }

    @Test
    void rethrowIfInterruptedFindsANestedInterruptionAndSetsTheFlag() throws Exception {
        var nested = new InterruptedException();
        var wrapper = new RuntimeException(new ExecutionException(nested));
        assertSame(nested, assertThrows(InterruptedException.class, () -> Interrupts.rethrowIfInterrupted(wrapper)));
        assertTrue(Thread.interrupted());
        // A chain with no InterruptedException returns normally.
        Interrupts.rethrowIfInterrupted(new RuntimeException(new IOException()));
    }

    @Test
    void throwIfInterruptedKeepsTheFlag() throws Exception {
        Interrupts.throwIfInterrupted();
        Thread.currentThread().interrupt();
        assertThrows(InterruptedException.class, Interrupts::throwIfInterrupted);
        assertTrue(Thread.currentThread().isInterrupted());
    }
}
