/*
 * Either-style outcome of a computation: a value (Success) or a throwable (Failure), with
 * Optional-like operations over both. attempt and attemptRun run code that may throw, and the
 * handler types decide whether a throwable becomes a Failure or escapes. success builds a Success
 * directly, with handlers that later map2 and flatMap calls honour.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Extending Supplier lets a Result go wherever a Supplier is expected; for a failure, get
 * rethrows.
 */
public interface Result<T, X extends Throwable> extends Supplier<T> {

    T get();

    void throwIfFailed();

    T orElse(T fallback);

    /**
     * Returns the value if this is a success; otherwise invokes the fallback supplier if this is a failure.
     */
    T orElseGet(Supplier<T> fallback);

    <R> Result<R, X> map2(Function<T, R> mapper);

    <R> Result<R, X> flatMap(Function<T, Result<R, X>> mapper);

    Optional<T> filter2(Predicate<T> filter);

    @NonNull
    Result<T, X> onFail(@NonNull Consumer<X> onFailure);

    /**
     * Runs the callback only when the held throwable is an instance of failureType.
     */
    Result<T, X> onFail(final Class<? extends X> failureType, Consumer<X> onFailure);

    /**
     * Always yields a Success; on a success the handler is ignored.
     */
    Success<T, X> recover(Function<X, T> handler);

    Result<T, X> flatten();

    Optional<T> toOptional();

    Stream<T> stream();

    boolean isSuccess();

    boolean isFailure();

    void ifSuccess(Consumer<T> onSuccess);

    default
    Result<T, X> peek(Consumer<T> onSuccess) {
        ifSuccess(onSuccess);
        return this;
    }

    @SafeVarargs
    public static <T, X extends Throwable> Result<T, X> success(T value, Class<? extends Throwable>... handlers) {
        // Keeps the handlers, unlike Success.of, so map2 and flatMap on the result catch those
        // types.
        return new Success<>(value, handlers);
    }

    @SafeVarargs
    public static <T, X extends Throwable> @NonNull Result<T, X> attempt(ThrowingSupplier<T, X> tried, Class<? extends X>... handlers) {
        try {
            // The Success holds no handlers, so later map2 and flatMap calls rethrow mapper
            // exceptions.
            return Success.of(tried.get());
        }
        catch (Throwable t) {
            // With no handlers, every throwable, including errors and unchecked exceptions,
            // becomes a Failure cast unchecked to X. With handlers, only assignable ones do:
            // {IOException} catches FileNotFoundException but rethrows NullPointerException.
            if ( handlers.length == 0 || Stream.of(handlers).filter(h -> h.isAssignableFrom(t.getClass())).findFirst().isPresent() )
                return Failure.failure((X) t);
            else
                throw Exceptions.throwUnchecked(t);
        }
    }

    @SafeVarargs
    public static <X extends Throwable> @NonNull Result<Void, X> attemptRun(ThrowingRunnable tried, Class<? extends X>... handlers) {
        try {
            tried.run();
            // A success carries a null Void value.
            return Success.of(null);
        }
        catch (Throwable t) {
            if ( handlers.length == 0 || Stream.of(handlers).filter(h -> h.isAssignableFrom(t.getClass())).findFirst().isPresent() )
                return Failure.failure((X) t);
            else
                throw Exceptions.throwUnchecked(t);
        }
    }

    @SafeVarargs
    public static <X extends Throwable> ThrowingExecutor<X> executor(Class<? extends X>... handlers) {
        // Passes the handler types on to ThrowingExecutorImpl.
        return new ThrowingExecutorImpl<>(handlers);
    }
}
