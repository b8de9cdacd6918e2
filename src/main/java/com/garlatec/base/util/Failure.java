/*
 * Failed side of Result, holding the throwable that stopped a computation. Calls that want a value
 * either rethrow it (get, throwIfFailed), give a fallback (orElse, orElseGet, recover) or return
 * something empty. Mapping calls pass this same instance through, and only the onFail callbacks
 * ever see the throwable.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class Failure<T, X extends Throwable> implements Result<T, X> {

    private final X failure;

    public Failure(X failure) {
        this.failure = failure;
    }

    public final static <T, X extends Throwable> Failure<T, X> failure(X failure) {
        return new Failure<>(failure);
    }

    @Override
    public final T get() {
        // Throws the held throwable whether checked or not, so the return below is never reached.
        Exceptions.throwUnchecked(failure);
        return null;
    }

    @Override
    public final <R> Result<R, X> map2(Function<T, R> mapper) {
        // There is no value to map, so the mapper is never called. The same instance is reused
        // under the new value type, and the cast holds because nothing of type T is stored.
        return (Result<R, X>) this;
    }

    @Override
    public final <R> Result<R, X> flatMap(Function<T, Result<R, X>> mapper) {
        return (Result<R, X>) this;
    }

    @Override
    public final Optional<T> filter2(Predicate<T> filter) {
        return Optional.empty();
    }

    @Override
    public final Success<T, X> recover(Function<X, T> handler) {
        // Turns the failure into a handler-free Success of whatever the handler computes from the
        // throwable. Exceptions from the handler propagate.
        return Success.of(handler.apply(failure));
    }

    @Override
    public final Result<T, X> flatten() {
        return (Result<T, X>) this;
    }

    @Override
    public final T orElse(T fallbackValue) {
        return fallbackValue;
    }

    @Override
    public final T orElseGet(Supplier<T> fallbackSupplier) {
        return fallbackSupplier.get();
    }

    @Override
    public final Stream<T> stream() {
        return Stream.empty();
    }

    @Override
    public final boolean isSuccess() {
        return false;
    }

    @Override
    public final boolean isFailure() {
        return true;
    }

    @Override
    public final void ifSuccess(Consumer<T> onSuccess) {
    }

    @NonNull
    @Override
    public final Result<T, X> onFail(@NonNull Consumer<X> onFailure) {
        // Runs the callback, then returns this so that calls can be chained.
        onFailure.accept(failure);
        return this;
    }

    @Override
    public final Result<T, X> onFail(Class<? extends X> failureType, Consumer<X> onFailure) {
        // Matches subclasses too. With failureType IOException, a held FileNotFoundException
        // triggers the callback and a held IllegalStateException does not.
        if ( failureType.isAssignableFrom(this.failure.getClass()) )
            onFailure.accept(failure);
        return this;
    }

    @Override
    public final void throwIfFailed() {
        Exceptions.throwUnchecked(failure);
    }

    @Override
    public Optional<T> toOptional() {
        return Optional.empty();
    }

}
