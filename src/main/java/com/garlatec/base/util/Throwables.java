/*
 * Helpers for inspecting throwables. causeChain lazily walks getCause links from a root, findCause
 * searches that chain for a type, and stackTraceString renders the calling thread's current stack
 * as a string.
 */
package com.garlatec.base.util;

import com.garlatec.base.util.buffer.ExposedBuffer;
import com.garlatec.base.util.buffer.BufferPrintStream;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

import java.io.IOException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class Throwables {

    public static final int MAX_DEPTH = 5;

    protected Throwables() {
        super();
    }

    /**
     * Streams the causes of the given throwable, not including the throwable itself.
     */
    public static final <T extends Throwable> Stream<T> causeChain(@NonNull Throwable root) {
        // The stream is lazy and sequential. T is not checked against the elements, which are
        // whatever the cause links hold.
        return (Stream<T>) StreamSupport.stream(
            Spliterators.spliteratorUnknownSize(new CauseIterator(root), Spliterator.ORDERED | Spliterator.IMMUTABLE),
            false);
    }

    /**
     * @return the current stack trace string
     */
    @NonNull
    public static final String stackTraceString() throws IOException {
        // Both resources are closed on exit, the print stream before the buffer.
        try ( var buffer = new ExposedBuffer() ;
              var out = new BufferPrintStream(buffer) ) {
            // The new Throwable captures the stack at this point, so the top frame is this method.
            new Throwable().printStackTrace(out);
            return out.toString();
        }
    }

    @Nullable
    public static final <T extends Throwable> T findCause(@NonNull Throwable root, @NonNull Class<T> targetType) {
        // Searches only the causes, never root itself, and returns the first (outermost) match.
        // Asking for root's own type gives null unless some cause also matches.
        return causeChain(root)
            .filter(c -> targetType.isAssignableFrom(c.getClass()))
            .map(targetType::cast)
            .findFirst()
            .orElse(null);
    }
}
