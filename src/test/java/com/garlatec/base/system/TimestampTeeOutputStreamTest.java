/*
 * Checks TimestampTeeOutputStream, which copies writes to a primary stream and, raw, to a mirror
 * stream. With stamping on, every line in the primary gets a date-time and thread-name prefix and
 * line breaks become the platform separator. With stamping off, bytes pass through unchanged, and
 * setMirroring(false) stops copies to the mirror.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class TimestampTeeOutputStreamTest {

    /**
     * Matches the prefix: date and time to milliseconds in brackets, the writing thread's name in
     * brackets, then a space.
     */
    private static final String STAMP = "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\] \\["
            + Pattern.quote(Thread.currentThread().getName()) + "\\] ";

    @Test
    void primaryGetsStampedLinesMirrorGetsRawBytes() throws Exception {
        ByteArrayOutputStream primary = new ByteArrayOutputStream();
        ByteArrayOutputStream mirror = new ByteArrayOutputStream();
        TimestampTeeOutputStream tee = new TimestampTeeOutputStream(primary, mirror, true);
        // "\r\n" and a lone "\n" each end one line, so "ab\r\n\nc" becomes three stamped lines.
        // The middle line is empty, and the last one is stamped even though no break follows it.
        tee.write("ab\r\n\nc".getBytes("UTF-8"));
        String nl = Pattern.quote(System.lineSeparator());
        String text = primary.toString("UTF-8");
        assertTrue(text.matches(STAMP + "ab" + nl + STAMP + nl + STAMP + "c"), text);
        // The mirror gets exactly the bytes written, carriage return included.
        assertEquals("ab\r\n\nc", mirror.toString("UTF-8"));
    }

    @Test
    void mirroringOffAndNoTimestamps() throws Exception {
        ByteArrayOutputStream primary = new ByteArrayOutputStream();
        ByteArrayOutputStream mirror = new ByteArrayOutputStream();
        TimestampTeeOutputStream tee = new TimestampTeeOutputStream(primary, mirror, false);
        tee.write("x\r\n".getBytes("UTF-8"));
        tee.setMirroring(false);
        tee.write('y');
        // With stamping off, the primary keeps "\r\n" as written instead of converting it.
        assertEquals("x\r\ny", primary.toString("UTF-8"));
        // "y" reached only the primary because mirroring was already off.
        assertEquals("x\r\n", mirror.toString("UTF-8"));
    }
}
