/*
 * Exercises BoundedFunctionExecutor, which applies a function to submitted inputs on threads from
 * a PrefixedThreadFactory and hands results back through takeResult. The tests show that results
 * leave in submission order whatever order the work finishes in. A thrown exception comes back
 * wrapped in ExecutionException without holding back later results. A submit that finds the task
 * queue full runs the function on the submitting thread. Latches hold chosen inputs back so each
 * case is reached deterministically, and the class-wide timeout turns a deadlock into a failure.
 */
package com.garlatec.base.concurrent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(10)
class BoundedFunctionExecutorTest {

    /**
     * Turns the checked interrupt into an unchecked exception so the wait can sit inside function
     * lambdas, which may not throw InterruptedException.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void resultsComeInSubmissionOrderThoughTheFirstFinishesLast() throws Exception {
        var lastDone = new CountDownLatch(1);
        // Input 0 blocks until input 5 has run, so 0 finishes last, yet takeResult must still
        // yield 0, 10, 20, 30, 40, 50 in that order.
        var executor = new BoundedFunctionExecutor<Integer, Integer>(8, i -> {
            if (i == 0)
                await(lastDone);
            if (i == 5)
                lastDone.countDown();
            return i * 10;
        }, 3, new PrefixedThreadFactory("bfe", true));
        for (int i = 0; i < 6; i++)
            executor.submit(i);
        for (int i = 0; i < 6; i++)
            assertEquals(i * 10, executor.takeResult());
    }

    @Test
    void aFailingFunctionIsReportedByTakeResult() throws Exception {
        var failure = new IllegalArgumentException("bad input");
        var executor = new BoundedFunctionExecutor<Integer, Integer>(4, i -> {
            if (i == 1)
                throw failure;
            return i;
        }, 1, new PrefixedThreadFactory("fail", true));
        executor.submit(1);
        executor.submit(2);
        // The failure from input 1 comes first, as the very same exception object in the cause,
        // and input 2's result still follows it.
        assertSame(failure, assertThrows(ExecutionException.class, executor::takeResult).getCause());
        assertEquals(2, executor.takeResult());
    }

    @Test
    void submitterRunsTheFunctionWhenTheTaskQueueIsFull() throws Exception {
        var release = new CountDownLatch(1);
        // Records which thread ran each input so the final check can tell worker runs from runs on
        // the submitting thread.
        Map<Integer, String> ranOn = new ConcurrentHashMap<>();
        var executor = new BoundedFunctionExecutor<Integer, Integer>(1, i -> {
            ranOn.put(i, Thread.currentThread().getName());
            if (i == 0)
                await(release); // keeps the only worker busy
            if (i == 2)
                release.countDown();
            return i;
        }, 1, new PrefixedThreadFactory("pool", true));
        // A separate taker drains all three results, since results otherwise wait for space, as
        // the comment on the second submit notes.
        Thread taker = new Thread(() -> {
            try {
                for (int i = 0; i < 3; i++)
                    executor.takeResult();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        taker.start();
        executor.submit(0);
        Thread second = new Thread(() -> {
            try {
                executor.submit(1); // queued; then waits to add its result
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        second.start();
        // Spins until input 1 sits in the task queue, so the next submit is sure to find the queue
        // full.
        while (executor.getQueuedTaskCount() < 1)
            Thread.onSpinWait();
        executor.submit(2); // the queue is full: runs here, on the test thread
        second.join();
        taker.join();
        // Inputs 0 and 1 ran on the first pool thread, named with the prefix and the number 1,
        // while input 2 ran on the test thread itself.
        assertEquals(Map.of(0, "pool - 1", 1, "pool - 1", 2, Thread.currentThread().getName()), ranOn);
    }
}
