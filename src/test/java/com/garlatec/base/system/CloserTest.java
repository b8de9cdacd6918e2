/*
 * Checks Closer's quiet-close helpers. Each returns null, catches what close throws including an
 * Error, accepts null, and still closes sockets for real.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class CloserTest {

    @Test
    void closesQuietlyAndReturnsNull() throws Exception {
        AtomicInteger closes = new AtomicInteger();
        Closeable failing = () -> {
            closes.incrementAndGet();
            throw new IOException("close failed");
        };
        // The IOException from close does not propagate.
        assertNull(Closer.closeQuietly(failing));
        // An AssertionError, which is an Error rather than an Exception, is caught too.
        assertNull(Closer.closeQuietly(() -> {
            throw new AssertionError("error too");
        }));
        assertNull(Closer.closeQuietly(null));
        // The failing closeable ran close exactly once, so there is no retry.
        assertEquals(1, closes.get());
        // Unconnected and unbound sockets are enough, because closing still sets isClosed.
        Socket socket = new Socket();
        ServerSocket server = new ServerSocket();
        assertNull(Closer.closeSocketQuietly(socket));
        assertNull(Closer.closeServerSocketQuietly(server));
        assertTrue(socket.isClosed() && server.isClosed());
    }
}
