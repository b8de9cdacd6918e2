/*
 * Runs caller code while holding a java.util.concurrent lock and always releases the lock in a
 * finally block, with debug logging around each acquire and release. The single-lock helpers block
 * on lock() and return whatever the task yields; they differ only in result type. runWithAllLocks
 * instead takes several ReentrantLocks without blocking and retries the whole set every
 * millisecond until it holds all of them at once. Because it never waits while holding a lock,
 * callers that list the locks in different orders cannot deadlock.
 */
package com.garlatec.base.concurrent;

import com.garlatec.base.log.Loggers;
import com.garlatec.base.util.Matcher;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

/**
 * Utility class for locks
 */
public final class Locks
{
    /**
     * Shared by every helper. The isDebugEnabled checks avoid building the lock's toString when
     * debug logging is off.
     */
    private static final Logger log = Loggers.getLogger( "base.lock" );


    private Locks()
    {
    }


    /**
     * Checks whether the current write (exclusive) lock is held by the current thread.
     * The {@link ReentrantReadWriteLock.WriteLock} is allowed to be null.
     * @param writeLock
     * @param message
     * @throws IllegalStateException
     */
    public static final void checkHeldByCurrentThread( final ReentrantReadWriteLock.WriteLock writeLock, final String message )
    {
        // A null lock is accepted
        if ( ( writeLock != null ) && ( ! writeLock.isHeldByCurrentThread() ) )
        {
            // A lock held by another thread, or held by no thread, fails here. The message is
            // appended on its own indented line.
            throw new IllegalStateException( "Should never be called without having this lock held!\n\t" + message );
        }
    }


    /**
     * Execute the Runnable task after having taken the lock.
     * @param lock
     * @param runnable
     */
    public static final void runLocked( final Lock lock, final Runnable runnable )
    {
        // The lock is logged before lock(), so a thread stuck waiting shows this line with no
        // matching release line.
        if ( log.isDebugEnabled() )
        {
            log.debug( "Taking the lock: " + lock + "..." );
        }
        // lock() sits outside the try, so if acquisition itself fails, the finally block never
        // calls unlock() on a lock that is not held.
        lock.lock();
        try
        {
            log.debug( "Executing the runnable..." );
            runnable.run();
        }
        finally
        {
            // Unlock runs even when the task throws, so the exception propagates with the lock
            // released. The release message is logged only after the unlock.
            lock.unlock();
            if ( log.isDebugEnabled() )
            {
                log.debug( "Releasing the lock: " + lock + "..." );
            }
        }
    }


    /**
     * @param <T>
     * @param lock the lock to acquire first
     * @param supplier execute the Supplier task and aquire the lock first.
     * @return the value returned by the supplier.
     */
    public static final <T> T supplyLocked( final Lock lock, final Supplier<T> supplier )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "Taking the lock: " + lock + "..." );
        }
        lock.lock();
        try
        {
            log.debug( "Executing the supplier..." );
            // The return sits inside the try: the value is computed under the lock, and finally
            // unlocks before the value reaches the caller.
            return supplier.get();
        }
        finally
        {
            lock.unlock();
            if ( log.isDebugEnabled() )
            {
                log.debug( "Releasing the lock: " + lock + "..." );
            }
        }
    }


    /**
     * @param lock the lock to acquire first
     * @param supplier IntSupplier that execute the Supplier task and aquire the lock first. The lock is automatically released upon return.
     * @return the value returned by the supplier.
     */
    public static final int supplyIntLocked( final Lock lock, final IntSupplier supplier )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "Taking the lock: " + lock + "..." );
        }
        lock.lock();
        try
        {
            log.debug( "Executing the supplier..." );
            return supplier.getAsInt();
        }
        finally
        {
            lock.unlock();
            if ( log.isDebugEnabled() )
            {
                log.debug( "Releasing the lock: " + lock + "..." );
            }
        }
    }


    /**
     * @param lock the lock to acquire first
     * @param supplier DoubleSupplier that execute the Supplier task and aquire the lock first. The lock is automatically released upon return.
     * @return the value returned by the supplier.
     */
    public static final double supplyDoubleLocked( final Lock lock, final DoubleSupplier supplier )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "Taking the lock: " + lock + "..." );
        }
        lock.lock();
        try
        {
            log.debug( "Executing the supplier..." );
            return supplier.getAsDouble();
        }
        finally
        {
            lock.unlock();
            if ( log.isDebugEnabled() )
            {
                log.debug( "Releasing the lock: " + lock + "..." );
            }
        }
    }

    /**
     * @param lock the lock to acquire first
     * @param supplier LongSupplier that execute the Supplier task and aquire the lock first. The lock is automatically released upon return.
     * @return the value returned by the supplier.
     */
    public static final long supplyLongLocked( final Lock lock, final LongSupplier supplier )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "Taking the lock: " + lock + "..." );
        }
        lock.lock();
        try
        {
            log.debug( "Executing the supplier..." );
            return supplier.getAsLong();
        }
        finally
        {
            lock.unlock();
            if ( log.isDebugEnabled() )
            {
                log.debug( "Releasing the lock: " + lock + "..." );
            }
        }
    }



    /**
     * @param lock the lock to acquire first
     * @param supplier BooleanSupplier that execute the Supplier task and aquire the lock first. The lock is automatically released upon return.
     * @return the value returned by the supplier.
     */
    public static final boolean supplyBooleanLocked( final Lock lock, final BooleanSupplier supplier )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "Taking the lock: " + lock + "..." );
        }
        lock.lock();
        try
        {
            log.debug( "Executing the boolean supplier..." );
            return supplier.getAsBoolean();
        }
        finally
        {
            lock.unlock();
            if ( log.isDebugEnabled() )
            {
                log.debug( "Releasing the lock: " + lock + "..." );
            }
        }
    }


    /**
     * @param <T>
     * @param lock the lock to acquire first
     * @param p the Matcher applied on the value while the lock is held. The lock is automatically released upon return.
     * @param t the value to apply the matcher on
     * @return the value returned by the matcher.
     */
    public static final <T> boolean applyLocked( final Lock lock, final Matcher<T> p, final T t )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "Taking the lock: " + lock + "..." );
        }
        lock.lock();
        try
        {
            log.debug( "Executing the function boolean..." );
            return p.apply( t );
        }
        finally
        {
            lock.unlock();
            if ( log.isDebugEnabled() )
            {
                log.debug( "Releasing the lock: " + lock + "..." );
            }
        }
    }


    /**
     * Run the given task while holding all supplied locks
     * @param runnable
     * @param locks
     */
    public static final void runWithAllLocks(
        @NonNull final Runnable runnable,
        @NonNull final ReentrantLock... locks )
    {
        // Records whether one full pass took every lock and ran the task.
        boolean locksAcquired;
        do
        {
            // Each pass starts again from the first lock. A failed pass holds nothing when it
            // returns, because each lock it took was released in its finally block.
            locksAcquired = Locks.tryRunWithLocks( runnable, 0, locks );
            if( ! locksAcquired )
            {
                // The new Throwable is only logged, to record the caller's stack trace; it is not
                // thrown.
                log.warn( "Failed to get all locks.  Will retry...", new Throwable() );
                // There is no limit on passes: the loop ends only when one pass succeeds or the
                // task throws.
                Delays.sleepFor( 1 );
            }
        }
        while( ! locksAcquired );
    }


    /**
     * Recursively takes locks[lockIndex] onward with tryLock, runs the task once all are held, and
     * returns false as soon as one lock is busy. Example with locks A and B: index 0 takes A,
     * index 1 takes B, index 2 equals the length, so the task runs and true bubbles up. If B is
     * busy, index 1 returns false and A is unlocked on the way out.
     */
    private static final boolean tryRunWithLocks(
        @NonNull final Runnable runnable,
        final int lockIndex,
        @NonNull final ReentrantLock... locks )
    {
        boolean executed = false;
        // With an empty locks array, the task runs at once with no locking.
        if( locks.length == lockIndex )
        {
            runnable.run();
            executed = true;
        }
        else
        {
            final ReentrantLock lock = locks[lockIndex];
            // tryLock returns at once instead of waiting, so a thread never sits holding some
            // locks while blocked on another.
            if( lock.tryLock() ) // Non-blocking
            {
                try
                {
                    executed = Locks.tryRunWithLocks( runnable, lockIndex + 1, locks );
                }
                finally
                {
                    // Locks are released in reverse order of acquisition as the recursion unwinds.
                    // This happens whether the task succeeded, failed, or a later lock was busy.
                    lock.unlock();
                }
            }
        }
        return executed;
    }
}
