/*
 * Closes sockets, server sockets and other closeables, catching every failure, errors included,
 * and logging it only at debug level. Null arguments are skipped.
 */
package com.garlatec.base.system;

import com.garlatec.base.log.Loggers;

import java.io.Closeable;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.logging.log4j.Logger;

public class Closer {
    public static final Logger LOG = Loggers.getLogger("util.system.close");

    /**
     * Always returns null, typed to the caller's target, so a field can be closed and cleared in
     * one assignment such as in = closeQuietly(in).
     */
    public static <T extends Closeable> T closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (Throwable e) {
            LOG.debug("Closeable Close failed", e);
        }
        return null;
    }

    public static <T extends Socket> T closeSocketQuietly(final Socket sock) {
        try {
            if (sock != null) {
                sock.close();
            }
        }
        catch (Throwable e) {
            LOG.debug("Socket close failed", e);
        }
        return null;
    }

    public static <T extends ServerSocket> T closeServerSocketQuietly(final ServerSocket sock) {
        try {
            if (sock != null) {
                sock.close();
            }
        }
        catch (Throwable e) {
            LOG.debug("Socket close failed", e);
        }
        return null;
    }
}
