/*
 * Keeps a closeable and lets it be closed quietly on request.
 */
package com.garlatec.base.system;

import java.io.Closeable;

/**
 * Simple holder for a closeable stream that can be closed quietly and
 * replaced by the result of closing it.
 *
 * @see Closer#closeQuietly(java.io.Closeable)
 */
public final class CloseableHolder {

    private Closeable stream;

    public CloseableHolder(Closeable stream) {
        this.stream = stream;
    }

    public void resetStream() {
        // The field is replaced by whatever closeQuietly returns, and later resets act on that
        // value.
        stream = Closer.closeQuietly(stream);
    }
}
