/*
 * Checks that DaemonThreadFactory gives every thread the bare name it was built with and marks it
 * daemon, even when the creating thread is not.
 */
package com.garlatec.base.concurrent;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DaemonThreadFactoryTest {

    @Test
    void everyThreadIsADaemonWithTheSameName() throws Exception {
        for (Thread t : PrefixedThreadFactoryTest.createFrom(false, new DaemonThreadFactory("bg"))) {
            assertEquals("bg", t.getName());
            assertTrue(t.isDaemon());
        }
    }
}
