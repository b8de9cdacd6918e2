/*
 * Checks ConsoleRedirect's redirect, suspend and restore cycle on System.out. The original streams
 * are kept in fields and put back after each test, and redirects are resumed so that later tests
 * start from the usual state.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConsoleRedirectTest {

    /**
     * Captured when the test instance is built, before any redirect, so the after-each method can
     * restore the real streams.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;

    @AfterEach
    void putStreamsBack() {
        System.setOut(out);
        System.setErr(err);
        ConsoleRedirect.resumeRedirects();
    }

    @Test
    void redirectSuspendRestore() throws Exception {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        ConsoleRedirect.redirect(new PrintStream(target, true, "UTF-8"), null);
        // Suspended, so nothing reaches the console; the target still gets every line.
        ConsoleRedirect.suspendRedirects();
        // The line reaches the target with a bracketed timestamp and a bracketed thread name in
        // front.
        System.out.println("redirected");
        // Passing null for the error target leaves System.err as it was.
        assertSame(err, System.err);
        ConsoleRedirect.restoreStreams();
        // restoreStreams puts back the stream held in originalOut.
        assertSame(ConsoleRedirect.originalOut, System.out);
        String text = target.toString("UTF-8");
        // The target holds exactly one line: stamp, thread, text and the platform line separator.
        assertTrue(text.matches("\\[[-0-9 :.]+\\] \\[[^]]+\\] redirected" + System.lineSeparator()), text);
    }
}
