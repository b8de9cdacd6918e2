/*
 * Builds the chain root → middle → match → inner to check how Throwables walks causes. It also
 * checks that a captured stack trace shows both the capturing method and its caller.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class ThrowablesTest {

    @Test
    void findCauseSearchesTheCausesOutermostFirst() {
        var inner = new IOException("inner");
        var match = new FileNotFoundException("match");
        match.initCause(inner);
        var middle = new RuntimeException(match);
        var root = new IOException("root", middle);
        // The chain starts at root's cause, not at root, and follows getCause down to the last
        // cause.
        assertEquals(List.of(middle, match, inner), Throwables.causeChain(root).toList());
        // match is the first IOException found below root; inner is also an IOException but lies
        // deeper, so it is not returned.
        assertSame(match, Throwables.findCause(root, IOException.class));
        assertNull(Throwables.findCause(root, IllegalStateException.class));
        assertNull(Throwables.findCause(inner, IOException.class)); // the root itself is not a cause
    }

    @Test
    void stackTraceStringShowsTheCallersFrames() throws IOException {
        // The trace includes the stackTraceString frame itself as well as this test method's
        // frame.
        String trace = Throwables.stackTraceString();
        assertTrue(trace.contains("at " + Throwables.class.getName() + ".stackTraceString("), trace);
        assertTrue(trace.contains(getClass().getName() + ".stackTraceStringShowsTheCallersFrames("), trace);
    }
}
