/*
 * Runs a function over submitted inputs on a fixed-size pool and hands results back strictly in
 * submission order. Each submit creates a future, gives the executor a task that completes it,
 * then appends the future to futureQueue. takeResult pops futures from the head and waits on each.
 * When the task queue is full, the submitting thread runs the function itself; when the future
 * queue is full, submit blocks until results are taken.
 */
package com.garlatec.base.concurrent;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Applies a function on a thread pool, one element at a time, while limiting the accepting size of an input queue.
 * <p>
 * This class keeps size of input and output queues in sync by wrapping the results in {@link CompletableFuture}s,
 * so results are taken in submission order.
 */
public final class BoundedFunctionExecutor<IN, OUT>
{
    @NonNull
    private final ArrayBlockingQueue<Runnable> taskQueue;

    @NonNull
    private final ThreadPoolExecutor executor;

    private final ArrayBlockingQueue<CompletableFuture<OUT>> futureQueue;

    @NonNull
    private final Function<IN, OUT> function;

    private final int capacity;


    /**
     * Creates a new {@link BoundedFunctionExecutor} to process elements posted to it one by one while limiting the number of pending tasks.
     *
     * @param capacity The maximum number of tasks pending in the input queue
     * @param function The function to consume elements from the input queue.
     * @param processingThreadCount The maximum number of threads applying the function on elements.
     * @param threadFactory The factory creating the processing threads
     */
    public BoundedFunctionExecutor(
        int capacity,
        @NonNull Function<IN, OUT> function,
        int processingThreadCount,
        @NonNull ThreadFactory threadFactory )
    {
        this.capacity = capacity;
        // capacity must be at least 1, since ArrayBlockingQueue rejects a capacity of 0.
        this.taskQueue = new ArrayBlockingQueue<>( this.capacity );
        // Core and maximum sizes are equal, so the pool is fixed. When the bounded task queue is
        // full, CallerRunsPolicy runs the task on the submitting thread instead of rejecting it.
        this.executor = new ThreadPoolExecutor(
            processingThreadCount,
            processingThreadCount,
            0, TimeUnit.MILLISECONDS,
            this.taskQueue,
            threadFactory,
            new ThreadPoolExecutor.CallerRunsPolicy());
        // Sized like the task queue. Each submit adds one future, so this queue fills once
        // capacity results are untaken, and put then blocks.
        this.futureQueue = new ArrayBlockingQueue<>( this.capacity );
        this.function = function;
    }


    /**
     * Asynchronously process the input element according to the function provided at construction time.
     *
     * @param input
     * @throws InterruptedException
     */
    public final void submit( @NonNull IN input )
        throws InterruptedException
    {
        // When CallerRunsPolicy runs the task, it completes before supplyAsync returns, so the
        // future is already done when it is queued. A throwing function completes the future
        // exceptionally, so takeResult reports it as an ExecutionException.
        CompletableFuture<OUT> future = CompletableFuture.supplyAsync( () -> function.apply( input ), executor );
        // put comes after supplyAsync, so a future is queued only once its task has been accepted or
        // run.
        futureQueue.put( future );
    }


    /**
     * Obtain the next output in submission order, waiting for it if it is not available yet.
     *
     * @return the next output
     * @throws ExecutionException
     * @throws InterruptedException
     */
    @NonNull
    public final OUT takeResult()
        throws ExecutionException, InterruptedException
    {
        // take blocks while nothing has been submitted. Futures come out in the order submit
        // queued them, whatever order the threads finish in.
        CompletableFuture<OUT> future = futureQueue.take();
        return future.get();
    }


    /**
     * @return the number of results not yet taken, minus the tasks still waiting to be processed.
     */
    public final int getPendingCount()
    {
        // Example: 5 untaken futures and 2 queued tasks give 3. max keeps the result at 0 when the
        // two sizes, read separately, briefly disagree.
        return Math.max( 0, futureQueue.size() - taskQueue.size() );
    }


    /**
     * @return the number of tasks waiting to be processed.
     */
    public final int getQueuedTaskCount()
    {
        return taskQueue.size();
    }


    /**
     * @return the number of tasks waiting to be processed compared to the capacity.
     */
    public final float getFillRatio()
    {
        // Example: 25 queued tasks with a capacity of 100 give 0.25.
        return (float) taskQueue.size() / (float) capacity;
    }


    /**
     * @return the number of tasks that were produced and ever sent to processing
     */
    public final long getTaskCount()
    {
        return executor.getTaskCount();
    }
}
