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
        if (outRedirect != null) {
            outRedirect.setMirroring(false);
        }
        if (errRedirect != null) {
            errRedirect.setMirroring(false);
        }
    }

    /**
     * A null out or err leaves that stream untouched. Out is installed before err is built, so a
     * failure on err leaves out already redirected.
     */
    public static synchronized void redirect(final PrintStream out, final PrintStream err) throws Exception {
        currentOut = out;
        currentErr = err;
        if (currentOut != null) {
            outRedirect = new TimestampTeeOutputStream(currentOut, originalOut, true);
            System.setOut(new PrintStream(outRedirect, true, Encodings.DEFAULT_ENCODING));
        }
        if (currentErr != null) {
            errRedirect = new TimestampTeeOutputStream(currentErr, originalErr, true);
            System.setErr(new PrintStream(errRedirect, true, Encodings.DEFAULT_ENCODING));
        }
    }

    /**
     * The tee objects are kept, so resumeRedirects after this still switches them even though they
     * are no longer installed.
     */
    public static synchronized void restoreStreams() {
        System.setOut(originalOut);
        System.setErr(originalErr);
    }

    public static void resumeRedirects() {
        if (outRedirect != null) {
            outRedirect.setMirroring(true);
        }
        if (errRedirect != null) {
            errRedirect.setMirroring(true);
        }
    }

    static {
        originalOut = System.out;
        originalErr = System.err;
    }
}
