/*
 * Checks ThreadStateFormat's text for a thread blocked on a monitor, in compact and expanded form,
 * and for a running thread. The test holds a lock while starting a thread that needs it. It polls
 * ThreadMXBean until that thread is seen blocked on exactly this lock, then renders the
 * ThreadInfo.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

import org.junit.jupiter.api.Test;

class ThreadStateFormatTest {

    @Test
    void blockedThreadCompactAndExpanded() throws Exception {
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        Object lock = new Object();
        Thread blocked = new Thread(() -> {
            synchronized (lock) {
                // The body only needs to enter the monitor; the hashCode call just gives the block
                // a statement.
                lock.hashCode();
            }
        }, "blocked-on-lock");
        // The lock is taken before start, so the new thread has to block on it.
        synchronized (lock) {
            blocked.start();
            ThreadInfo info = threads.getThreadInfo(blocked.getId());
            // Wait until the thread is blocked on this lock and no other.
            while (info.getLockInfo() == null || info.getLockInfo().getIdentityHashCode() != System.identityHashCode(lock)) {
                Thread.sleep(1);
                info = threads.getThreadInfo(blocked.getId());
            }
            // The compact form ends in a trailing space and leaves the lock out.
            assertEquals("Waiting to acquire lock ", ThreadStateFormat.renderThreadState(info, ThreadStateFormat.COMPACT));
            // The expanded form adds " on " and the LockInfo text after the compact text.
            assertEquals("Waiting to acquire lock  on " + info.getLockInfo(),
                    ThreadStateFormat.renderThreadState(info, ThreadStateFormat.EXPANDED));
        }
        // join comes after the synchronized block ends, once the worker can take the lock and
        // finish.
        blocked.join();
        ThreadInfo self = threads.getThreadInfo(Thread.currentThread().getId());
        // The test thread is running when it samples itself, so it renders as Runnable.
        assertEquals("Runnable", ThreadStateFormat.renderThreadState(self, ThreadStateFormat.EXPANDED));
    }
}
