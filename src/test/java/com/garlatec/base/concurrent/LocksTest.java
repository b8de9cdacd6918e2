/*
 * Checks the Locks helpers that run code while holding a lock. Each helper must hold the lock
 * while its task runs and release it when the task throws. runWithAllLocks must keep trying until
 * every lock can be taken, and checkHeldByCurrentThread must accept a null lock but reject one the
 * thread does not hold.
 */
package com.garlatec.base.concurrent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(10)
class LocksTest {

    @Test
    void helpersRunUnderTheLockAndReleaseItWhenTheTaskThrows() {
        var lock = new ReentrantLock();
        // Inside the helper the hold count is 1, so the supplier returns 1 + 6 = 7.
        assertEquals(7, Locks.supplyIntLocked(lock, () -> lock.getHoldCount() + 6));
        // Wraps each helper as a consumer of a task so one loop can check them all the same way.
        List<Consumer<Runnable>> helpers = List.of(
            task -> Locks.runLocked(lock, task),
            task -> Locks.supplyLocked(lock, () -> { task.run(); return 0; }),
            task -> Locks.supplyIntLocked(lock, () -> { task.run(); return 0; }),
            task -> Locks.supplyLongLocked(lock, () -> { task.run(); return 0; }),
            task -> Locks.supplyDoubleLocked(lock, () -> { task.run(); return 0; }),
            task -> Locks.supplyBooleanLocked(lock, () -> { task.run(); return true; }),
            task -> Locks.applyLocked(lock, x -> { task.run(); return true; }, 0));
        for (var helper : helpers) {
            var held = new AtomicBoolean();
            assertThrows(IllegalStateException.class, () -> helper.accept(() -> {
                held.set(lock.isHeldByCurrentThread());
                throw new IllegalStateException();
            }));
            assertTrue(held.get());
            // After the throw the lock must be free again, proving the helper unlocks on the
            // exceptional path.
            assertFalse(lock.isLocked());
        }
    }

    @Test
    void runWithAllLocksWaitsUntilABusyLockIsFreed() throws Exception {
        var foundBusy = new CountDownLatch(1);
        var first = new ReentrantLock();
        // Counts down when tryLock first fails, so the test knows the runner has found the lock
        // busy before it is released.
        var busy = new ReentrantLock() {
            @Override
            public boolean tryLock() {
                boolean got = super.tryLock();
                if (!got)
                    foundBusy.countDown();
                return got;
            }
        };
        busy.lock();
        var released = new AtomicBoolean();
        var ranWithBoth = new AtomicBoolean();
        Thread runner = new Thread(() -> Locks.runWithAllLocks(() -> ranWithBoth.set(
            released.get() && first.isHeldByCurrentThread() && busy.isHeldByCurrentThread()), first, busy));
        runner.start();
        foundBusy.await();
        // Set before unlocking, so the task records true only if it ran after the release.
        released.set(true);
        busy.unlock();
        runner.join();
        assertTrue(ranWithBoth.get());
        assertFalse(first.isLocked() || busy.isLocked());
    }

    @Test
    void checkHeldByCurrentThread() {
        var writeLock = new ReentrantReadWriteLock().writeLock();
        // A null lock passes without any check.
        Locks.checkHeldByCurrentThread(null, "ignored");
        var e = assertThrows(IllegalStateException.class, () -> Locks.checkHeldByCurrentThread(writeLock, "ctx"));
        // The context text ends the message, after a newline and a tab.
        assertTrue(e.getMessage().endsWith("\n\tctx"));
        writeLock.lock();
        Locks.checkHeldByCurrentThread(writeLock, "ctx");
        writeLock.unlock();
    }
}
