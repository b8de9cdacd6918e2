/*
 * Tests Result's executor and its combinators. An executor built with IOException turns a thrown
 * IOException or subtype into a failure, and get on that failure rethrows the same instance; other
 * exceptions propagate from call and execute. An executor given no types captures every exception.
 * map2 applies to successes, turns thrown handled types into failures and passes failures through
 * untouched, and flatten unwraps nested successes down to the innermost result.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResultTest {

    @Test
    void executorTurnsHandledTypesIntoFailuresAndRethrowsOthers() {
        ThrowingExecutor<IOException> executor = Result.executor(IOException.class);
        var missing = new FileNotFoundException("missing");
        Result<String, IOException> failed = executor.call(() -> { throw missing; });
        // get rethrows the stored exception itself, not a wrapper.
        assertSame(missing, assertThrows(FileNotFoundException.class, failed::get));
        assertEquals("got missing", failed.recover(e -> "got " + e.getMessage()).get());
        List<IOException> seen = new ArrayList<>();
        // onFail returns the result for chaining and runs a handler only when the type matches.
        // NoSuchFileException is not a supertype of FileNotFoundException, so only the second
        // handler records missing.
        failed.onFail(NoSuchFileException.class, seen::add).onFail(FileNotFoundException.class, seen::add);
        assertEquals(List.of(missing), seen);

        var bug = new IllegalStateException();
        assertThrows(IllegalStateException.class, () -> executor.call(() -> { throw bug; }));
        assertThrows(IllegalStateException.class, () -> executor.execute(() -> { throw bug; }));
        assertTrue(executor.execute(() -> { }).isSuccess());
        assertTrue(Result.executor().call(() -> { throw bug; }).isFailure()); // no types given
    }

    @Test
    void mappingKeepsFailuresAndFlattenUnwrapsNestedResults() {
        Result<Integer, IOException> handled = Result.success(1, IOException.class);
        assertEquals(3, handled.map2(v -> v + 2).get());
        // throwUnchecked lets the checked FileNotFoundException leave the lambda; being an
        // IOException it becomes a failure, whereas the IllegalStateException on the next line is
        // rethrown.
        assertTrue(handled.map2(v -> { throw Exceptions.throwUnchecked(new FileNotFoundException()); }).isFailure());
        assertThrows(IllegalStateException.class, () -> handled.map2(v -> { throw new IllegalStateException(); }));
        assertTrue(handled.map2(v -> v + 2).map2(v -> { throw Exceptions.throwUnchecked(new FileNotFoundException()); }).isFailure());

        Result<Integer, IOException> failure = Failure.failure(new IOException());
        // A failure returns itself without calling the mapper, so the AssertionError is never
        // thrown.
        assertSame(failure, failure.map2(v -> { throw new AssertionError(); }));
        assertEquals(5, failure.orElse(5));
        assertEquals(2, Success.of(Success.of(Success.of(2))).flatten().get());
        // A failure at any depth ends up as the flattened result.
        assertTrue(Success.of(Success.of(failure)).flatten().isFailure());
    }
}
