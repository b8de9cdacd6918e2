/*
 * Pauses the current thread for a number of milliseconds without making callers handle
 * InterruptedException.
 */
package com.garlatec.base.concurrent;

import com.garlatec.base.log.Loggers;

import org.apache.logging.log4j.Logger;

/**
 * Provides a simplified and generic way for introducing delays in programs.
 */
public final class Delays
{
    private static final Logger log = Loggers.getLogger( "base.concurrency" );


    private Delays()
    {
    }


    /**
     * Blocking wait for X miliseconds.
     * <br>This handles the possibility of being interrupted by an unexpected signal and restores the associated {@link Thread} interruption state to<code>true</code>.
     */
    public static final void sleepFor( final int ms )
    {
        try
        {
            Thread.sleep( ms );
        }
        catch ( final InterruptedException e )
        {
            log.info( "Execution delay interrupted", e );
            // An interrupt ends the sleep early and clears the flag. Setting it again lets code
            // further up still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
