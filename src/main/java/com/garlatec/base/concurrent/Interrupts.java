/*
 * Static helpers that keep a thread's interrupt flag consistent with InterruptedException. They
 * check the flag without clearing it, restore it after an exception was swallowed, and re-raise an
 * interruption found in a cause chain.
 */
package com.garlatec.base.concurrent;

import com.garlatec.base.util.Throwables;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * Provide special handling of thread interruption
 */
public final class Interrupts
{
    private Interrupts()
    {
    }


    /**
     * Throws an {@link InterruptedException} if the {@link Thread} associated with this call is interrupted.
     * @exception InterruptedException
     */
    public static final void throwIfInterrupted()
        throws InterruptedException
    {
        // isInterrupted leaves the flag set, so the thread stays marked as interrupted after this
        // throws.
        if( Thread.currentThread().isInterrupted() )
        {
            throw new InterruptedException();
        }
    }


    /**
     * Restore the current {@link Thread} interruption state without exposing an {@link InterruptedException} checked exception.
     */
    public static final void reassertInterrupt()
    {
        Thread.currentThread().interrupt();
    }


    /**
     * Rethrow an {@link InterruptedException} after restoring the {@link Thread} interruption state.
     * @param interruptedException the {@link InterruptedException} to throw.
     * @throws InterruptedException
     */
    public static final void rethrowInterrupted( @NonNull final InterruptedException interruptedException )
        throws InterruptedException
    {
        // Catching an InterruptedException has already cleared the flag, so it is set again before
        // rethrowing. Callers that check the flag then still see the interruption.
        Thread.currentThread().interrupt();
        throw interruptedException; // NOSONAR
    }


    /**
     * Rethrow an {@link InterruptedException} if it is found somewhere in the {@link Throwable} (cause) hierarchy.
     * @param throwable A {@link Throwable} to analyze
     * @throws InterruptedException
     */
    public static final void rethrowIfInterrupted( @NonNull final Throwable throwable )
        throws InterruptedException
    {
        // InterruptedException may have been caught somewhere...
        final InterruptedException interruptedException = Throwables.findCause( throwable, InterruptedException.class );
        // A null result means no InterruptedException is in the chain, and the method returns
        // normally. Otherwise the nested exception itself, not its wrapper, is rethrown after the
        // flag is restored.
        if( interruptedException != null )
        {
            Thread.currentThread().interrupt();
            throw interruptedException; // NOSONAR
        }
    }
}
