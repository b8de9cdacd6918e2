/*
 * Hands out daemon threads that all share one fixed name, so a pool using it never keeps the JVM
 * alive at exit.
 */
package com.garlatec.base.concurrent;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.ThreadFactory;

/**
 * Creates Daemon threads for one application thread pool
 */
public class DaemonThreadFactory
    implements ThreadFactory
{
    //
    // Members
    //

    @NonNull
    private final String threadName;


    /**
     * Constructs a new {@link DaemonThreadFactory} that provides thread with the given name.
     * @param threadName the name given to every created thread
     */
    public DaemonThreadFactory( @NonNull final String threadName )
    {
        this.threadName = threadName;
    }


    /**
     * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
     */
    @Override
    @NonNull
    public Thread newThread( @NonNull final Runnable r )
    {
        // No counter is appended, so every thread from this factory carries exactly the same name.
        final Thread t = new Thread( r, threadName );
        t.setDaemon( true );
        return t;
    }
}
