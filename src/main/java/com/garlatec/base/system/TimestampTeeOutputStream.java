/*
 * Copies every byte written to a primary stream and, while mirroring is on, to a second stream.
 * With timestamping on, the primary copy is rewritten line by line: each line starts with a
 * bracketed timestamp and the writing thread's name, carriage returns are dropped, and line feeds
 * become the platform line separator. The mirror always receives the bytes unchanged. Close closes
 * only the primary, so whoever supplied the mirror must close it.
 */
package com.garlatec.base.system;

import com.garlatec.base.util2.Encodings;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;

public class TimestampTeeOutputStream extends OutputStream {

    private static final char LF = '\n';
    private static final char CR = '\r';
    private final OutputStream primary;
    private final OutputStream mirror;
    private boolean mirroring = true;
    private final boolean timestamping;
    /**
     * Starts true so the very first byte gets a prefix. It is set again after each line feed, so
     * the prefix for a line is written lazily, just before that line's first byte.
     */
    private boolean atLineStart;

    public void setMirroring(boolean mirroring) {
        this.mirroring = mirroring;
    }

    /**
     * Create a tee output stream that mirrors writes to one output stream to another.
     *
     * @param primary The primary stream
     * @param mirror The mirror stream
     * @param timestamping Whether lines in the primary stream get a timestamp and thread name
     */
    public TimestampTeeOutputStream(OutputStream primary, OutputStream mirror, boolean timestamping) {
        this.primary = primary;
        this.mirror = mirror;
        this.timestamping = timestamping;
        atLineStart = true;
    }

    @Override
    public void close() throws IOException {
        primary.close();
    }

    @Override
    public void flush() throws IOException {
        primary.flush();
        if (mirroring) {
            mirror.flush();
        }
    }

    @Override
    public final void write(int charOrByte) throws IOException {
        if (timestamping) {
            if (atLineStart) {
                String date = "[" + Encodings.TIMESTAMP_FORMAT.format(LocalDateTime.now()) + "] "
                        + "[" + Thread.currentThread().getName() + "] ";
                primary.write(Encodings.toBytes(date));
                // A byte that is itself a line feed still gets a prefix, so an empty line shows
                // its timestamp. The next byte then starts a new line too.
                atLineStart = charOrByte == LF;
            } else {
                atLineStart = charOrByte == LF;
            }
            // Carriage returns are dropped and line feeds become the platform line separator
            if (charOrByte != CR) {
                // For example, "ab\r\n" reaches the primary as "[time] [main] ab" plus the line
                // separator, while the mirror gets "ab\r\n".
                if (charOrByte == LF) {
                    primary.write(Encodings.toBytes(System.lineSeparator()));
                } else {
                    primary.write(charOrByte);
                }
            }
        } else {
            primary.write(charOrByte);
        }
        // Mirroring can be switched off at any time without affecting the primary output.
        if (mirroring) {
            mirror.write(charOrByte);
        }
    }
}
