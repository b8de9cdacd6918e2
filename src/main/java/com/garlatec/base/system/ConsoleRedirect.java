/*
 * Tees System.out and System.err into caller-supplied streams while keeping the console streams.
 * The static block captures the console streams before any redirect, and redirect installs
 * TimestampTeeOutputStream wrappers. suspendRedirects and resumeRedirects switch their mirroring
 * off and on, and restoreStreams puts the captured streams back. All state is static and shared
 * across the JVM.
 */
package com.garlatec.base.system;

import com.garlatec.base.util2.Encodings;

import java.io.PrintStream;

public abstract class ConsoleRedirect {
    public static final PrintStream originalOut;
    public static final PrintStream originalErr;
    private static TimestampTeeOutputStream outRedirect;
    private static TimestampTeeOutputStream errRedirect;
    private static PrintStream currentOut;
    private static PrintStream currentErr;

    /**
     * Does nothing for a stream that redirect has not replaced.
     */
    public static void suspendRedirects() {
        if (ConsoleRedirect.outRedirect != null) {
            ConsoleRedirect.outRedirect.setMirroring(false);
        }
        if (ConsoleRedirect.errRedirect != null) {
            ConsoleRedirect.errRedirect.setMirroring(false);
        }
    }

    /**
     * A null out or err leaves that stream untouched. Out is installed before err is built, so a
     * failure on err leaves out already redirected.
     */
    public static synchronized void redirect(final PrintStream out, final PrintStream err) throws Exception {
        try {
            ConsoleRedirect.currentOut = out;
            ConsoleRedirect.currentErr = err;
            if (ConsoleRedirect.currentOut != null) {
                ConsoleRedirect.outRedirect = new TimestampTeeOutputStream(ConsoleRedirect.currentOut, ConsoleRedirect.originalOut, true);
                System.setOut(new PrintStream(ConsoleRedirect.outRedirect, true, Encodings.DEFAULT_ENCODING));
            }
        }
        catch (Exception ex) {
            throw checkedException(ex);
        }
        try {
            if (ConsoleRedirect.currentErr != null) {
                ConsoleRedirect.errRedirect = new TimestampTeeOutputStream(ConsoleRedirect.currentErr, ConsoleRedirect.originalErr, true);
                System.setErr(new PrintStream(ConsoleRedirect.errRedirect, true, Encodings.DEFAULT_ENCODING));
            }
        }
        catch (Exception ex) {
            throw checkedException(ex);
        }
    }

    /**
     * The tee objects are kept, so resumeRedirects after this still switches them even though they
     * are no longer installed.
     */
    public static synchronized void restoreStreams() {
        System.setOut(ConsoleRedirect.originalOut);
        System.setErr(ConsoleRedirect.originalErr);
    }

    public static void resumeRedirects() {
        if (ConsoleRedirect.outRedirect != null) {
            ConsoleRedirect.outRedirect.setMirroring(true);
        }
        if (ConsoleRedirect.errRedirect != null) {
            ConsoleRedirect.errRedirect.setMirroring(true);
        }
    }

    private static Exception checkedException(final Exception e) {
        return e;
    }

    static {
        originalOut = System.out;
        originalErr = System.err;
        ConsoleRedirect.outRedirect = null;
        ConsoleRedirect.errRedirect = null;
        ConsoleRedirect.currentOut = null;
        ConsoleRedirect.currentErr = null;
    }
}
