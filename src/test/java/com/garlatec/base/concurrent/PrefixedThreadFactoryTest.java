/*
 * Checks that PrefixedThreadFactory names threads as the prefix, a spaced dash and a count from 1.
 * It also checks that the factory sets the daemon flag and priority itself rather than copying
 * them from the creating thread. createFrom is shared with DaemonThreadFactoryTest.
 */
package com.garlatec.base.concurrent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;

import org.junit.jupiter.api.Test;

class PrefixedThreadFactoryTest {

    /** Two threads made in a thread of the given daemon flag and minimum priority. */
    static List<Thread> createFrom(boolean creatorDaemon, ThreadFactory factory) throws InterruptedException {
        List<Thread> created = new ArrayList<>();
        Thread creator = new Thread(() -> {
            created.add(factory.newThread(() -> { }));
            created.add(factory.newThread(() -> { }));
        });
        creator.setDaemon(creatorDaemon);
        // A minimum-priority creator, daemon or not, differs from what the factory should give, so
        // the assertions show the factory overrides what a new thread would otherwise inherit.
        creator.setPriority(Thread.MIN_PRIORITY);
        creator.start();
        creator.join();
        return created;
    }

    @Test
    void namesCountFromOneAndDaemonAndPriorityAreForced() throws Exception {
        var threads = createFrom(true, new PrefixedThreadFactory("worker"));
        assertEquals("worker - 1", threads.get(0).getName());
        assertEquals("worker - 2", threads.get(1).getName());
        for (Thread t : threads) {
            assertFalse(t.isDaemon());
            assertEquals(Thread.NORM_PRIORITY, t.getPriority());
        }
        assertTrue(createFrom(false, new PrefixedThreadFactory("d", true)).get(0).isDaemon());
    }
}
