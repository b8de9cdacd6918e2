/*
 * Exercises the Preconditions checks for a held lock, a held monitor and the current thread. Each
 * throws IllegalStateException when its condition fails and returns normally when it holds.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.locks.ReentrantLock;

import org.junit.jupiter.api.Test;

class PreconditionsTest {

    @Test
    void checksPassOnlyWhenTheConditionHolds() {
        var lock = new ReentrantLock();
        assertThrows(IllegalStateException.class, () -> Preconditions.checkLockHeld(lock));
        lock.lock();
        Preconditions.checkLockHeld(lock);
        lock.unlock();

        Object monitor = new Object();
        assertThrows(IllegalStateException.class, () -> Preconditions.checkMonitorHeld(monitor));
        synchronized (monitor) {
            Preconditions.checkMonitorHeld(monitor);
        }

        Preconditions.checkCurrentThread(Thread.currentThread());
        // An unstarted thread carrying the current thread's name must still fail, so the check
        // compares thread objects, not names.
        var namesake = new Thread(Thread.currentThread().getName());
        assertThrows(IllegalStateException.class, () -> Preconditions.checkCurrentThread(namesake));
    }
}
