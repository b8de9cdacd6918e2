/*
 * Creates threads named "<prefix> - <n>", with n counting from 1 for each factory instance, in a
 * chosen or default thread group. It forces each thread's daemon flag and priority after creation.
 * The shorter constructors fill in the default group and non-daemon. Subclasses can override
 * createThread to build another Thread type, and newThread still applies the naming, daemon and
 * priority rules.
 */
package com.garlatec.base.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A generic implementation of a {@link ThreadFactory} that allows to customize the thread name prefix, thread group and daemon status.
 * Threads are always given the normal priority.
 */
public class PrefixedThreadFactory implements ThreadFactory
{
    /** The counter used to auto-increment the thread IDs */
    private final AtomicInteger counter = new AtomicInteger( 1 );

    /** The thread group */
    private final ThreadGroup threadGroup;

    /** The thread prefix */
    private final String namePrefix;

    /** Whether this factory will build daemon threads or not */
    private final boolean daemon;


    /**
     * Same as {@link #PrefixedThreadFactory(String, ThreadGroup, boolean) PrefixedThreadFactory( prefix, defaultThreadGroup(), false)}.
     * @param namePrefix the thread prefix
     */
    public PrefixedThreadFactory( String namePrefix )
    {
        // The default group is resolved once, when the factory is built, not for each thread.
        this( namePrefix, defaultThreadGroup() );
    }


    /**
     * Same as {@link #PrefixedThreadFactory(String, ThreadGroup, boolean) PrefixedThreadFactory( prefix, defaultThreadGroup(), daemon)}.
     * @param namePrefix the thread prefix
     * @param daemon whether this factory will build daemon threads or not
     */
    public PrefixedThreadFactory( String namePrefix, boolean daemon )
    {
        this( namePrefix, defaultThreadGroup(), daemon );
    }


    /**
     * Same as {@link #PrefixedThreadFactory(String, ThreadGroup, boolean) PrefixedThreadFactory( prefix, group, false)}.
     * @param namePrefix the thread prefix.
     * @param group the thread group
     */
    public PrefixedThreadFactory( String namePrefix, ThreadGroup group )
    {
        this( namePrefix, group, false );
    }


    /**
     * @param namePrefix the name prefix of the threads.
     * @param group the thread group
     * @param daemon whether this factory will build daemon threads or not
     */
    public PrefixedThreadFactory( final String namePrefix, final ThreadGroup group, boolean daemon )
    {
        this.namePrefix = namePrefix;
        this.threadGroup = group;
        this.daemon = daemon;
    }


    /**
     * Creates the actual thread.
     */
    protected Thread createThread( final ThreadGroup group, final Runnable runnable, final String name )
    {
        // Overrides receive the name and group already computed. newThread corrects the returned
        // thread's daemon flag and priority afterwards.
        return new Thread( group, runnable, name );
    }


    /**
     * Sets the correct Daemon status and Priority.
     */
    @Override
    public Thread newThread( final Runnable runnable )
    {
        // getAndIncrement is atomic, so concurrent callers never get the same number. With prefix
        // "worker", the first two threads are "worker - 1" and "worker - 2".
        final Thread thread = createThread( threadGroup, runnable, namePrefix + " - " + counter.getAndIncrement() );
        // A new Thread inherits daemon status and priority from the thread that creates it, so
        // both are checked and reset here. setDaemon must run before the thread is started.
        if ( thread.isDaemon() != daemon )
        {
            thread.setDaemon( daemon );
        }
        if ( thread.getPriority() != Thread.NORM_PRIORITY )
        {
            thread.setPriority( Thread.NORM_PRIORITY );
        }
        return thread;
    }


    /**
     * Helper generator of the default {@link ThreadGroup} when none is provided.
     * @return the security manager's thread group if there is one, otherwise the current thread's group
     */
    private final static ThreadGroup defaultThreadGroup()
    {
        // With no security manager set, the factory falls back to the group of the thread that
        // constructs it.
        final SecurityManager s = System.getSecurityManager();
        return ( s != null ) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
    }
}
