/*
 * Byte-array output stream that hands out its internal array and can swap a large array for a
 * smaller one.
 */
package com.garlatec.base.util.buffer;

import java.io.ByteArrayOutputStream;

import com.garlatec.base.log.Loggers;
import org.apache.logging.log4j.Logger;

/**
 * Exposes the underlying buffer, and allows the buffer to be shrunk to a more appropriate size.
 */
public class ExposedBuffer extends ByteArrayOutputStream {

    private static final Logger logger = Loggers.getLogger("com.garlatec.util.io.directbuffer");

    public ExposedBuffer() {
    }

    public ExposedBuffer(final int size) {
        super(size);
    }

    /**
     * Return the buffer contained by this class.
     */
    public final byte[] getBuffer() {
        // Returns the live array, not a copy. Only the first size() bytes are written data, and a
        // later write that grows the stream replaces the array.
        return buf;
    }

    @Override
    public final String toString() {
        return "BufferId=" + this.hashCode() + ", length=" + buf.length + ", size=" + size();
    }

    public final void shrinkBuffer(final int maxLength, final int newSize) {
        if (buf.length > maxLength) {
            if (logger.isDebugEnabled()) {
                logger.debug("Buffer shrink: oldsize=" + buf.length + ", newsize=" + newSize, new Throwable());
            }
            // Shrinking discards all written bytes, since reset sets the count back to 0.
            buf = new byte[newSize];
            this.reset();
        }
    }
}
