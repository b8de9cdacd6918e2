/*
 * Holds the character encoding names and the timestamp format shared by the console, stream and
 * filter classes, with helpers that encode text and compare names.
 */
package com.garlatec.base.util2;

import edu.umd.cs.findbugs.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;

public final class Encodings {
    /**
     * Charset name for print streams that replace the console streams.
     */
    public static final String DEFAULT_ENCODING = StandardCharsets.UTF_8.name();

    /**
     * Charset name for print streams that collect text in memory.
     */
    public static final String STREAM_ENCODING = StandardCharsets.UTF_8.name();

    /**
     * Date and time to the millisecond, for example "2024-05-01 13:45:12.345".
     */
    public static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    private Encodings() {
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * True when the candidate is not null and equals the name exactly.
     */
    public static boolean matches(String name, @Nullable String candidate) {
        return candidate != null && candidate.equals(name);
    }
}
