/*
 * Writes non-ASCII text and appended characters through a BufferPrintStream, then checks that the
 * string, byte-array and input-stream views all yield the same UTF-8 content. It also shows that
 * shrinking the underlying buffer discards what was written.
 */
package com.garlatec.base.util.buffer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class BufferPrintStreamTest {

    @Test
    void textWithoutNewlineReachesTheBufferAsUtf8() throws Exception {
        var out = BufferPrintStream.create(4);
        out.print("grüß ");
        // append with start 1 and end 2 adds only the character at index 1 of "yz", which is 'z'.
        out.append('x').append("yz", 1, 2);
        byte[] expected = "grüß xz".getBytes(StandardCharsets.UTF_8);
        assertEquals("grüß xz", out.toString());
        assertArrayEquals(expected, out.toByteArray());
        assertArrayEquals(expected, out.asInputStream().readAllBytes());

        out.getBuffer().shrinkBuffer(2, 1); // drops what was written
        assertEquals("", out.toString());
    }
}
