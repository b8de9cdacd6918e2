/*
 * Checks that CloseableHolder.resetStream closes the held closeable the first time and does
 * nothing on a second reset.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class CloseableHolderTest {

    @Test
    void resetClosesOnceThenHoldsNull() {
        AtomicInteger closes = new AtomicInteger();
        // The method reference counts how many times close ran.
        CloseableHolder holder = new CloseableHolder(closes::incrementAndGet);
        holder.resetStream();
        holder.resetStream();
        assertEquals(1, closes.get());
    }
}
