/*
 * Guard checks that throw at once when a condition or a threading assumption fails, stopping the
 * caller before it goes further.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.locks.ReentrantLock;

public final class Preconditions {

    private Preconditions() {
    }

    public static final void checkState(boolean expression) {
        // Thrown without a message, so the caller's stack trace is the only clue.
        if (!expression)
            throw new IllegalStateException();
    }

    public static final void checkArgument(boolean expression) {
        if (!expression)
            throw new IllegalArgumentException();
    }

    /**
     * Applies only to ReentrantLock. The message includes the lock's toString, which reports its
     * owner.
     */
    public static final void checkLockHeld(@NonNull ReentrantLock lock) {
        if (!lock.isHeldByCurrentThread())
            throw new IllegalStateException("Current thread doesn't hold [" + lock + "].");
    }

    public static final void checkMonitorHeld(@NonNull Object obj) {
        // Covers intrinsic monitors: passes only inside a synchronized block or method on obj in
        // the current thread.
        if ( ! Thread.holdsLock(obj) )
            throw new IllegalStateException("Current thread doesn't hold [" + obj + "].");
    }

    public static final void checkCurrentThread(@NonNull Thread expectedThread) {
        var currentThread = Thread.currentThread();
        // Compares identity, not name, so a different thread with the same name still fails.
        if (currentThread != expectedThread) {
            throw new IllegalStateException("Current thread [" + currentThread + "] is not [" + expectedThread + "].");
        }
    }
}
