/*
 * Successful side of Result, holding a value plus the throwable types that map2 and flatMap may
 * turn into failures. A mapper exception whose class is assignable to one of those types becomes a
 * Failure, and any other is rethrown unchecked. Fallbacks and failure callbacks are ignored, and
 * flatten unwraps a value that is itself a Result.
 */
package com.garlatec.base.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class Success<T, X extends Throwable> implements Result<T, X> {

    private final T value;
    /**
     * The throwable types caught by map2 and flatMap. An empty array means every mapper exception
     * is rethrown.
     */
    private final Class<? extends Throwable>[] handlers;

    public Success(T value, Class<? extends Throwable>[] handlers) {
        this.value = value;
        this.handlers = handlers;
    }

    @Override
    public final T get() {
        return value;
    }

    public final static <T, X extends Throwable> Success<T, X> of(T value) {
        // No handlers, so map2 and flatMap on this instance rethrow whatever a mapper throws.
        return new Success<T, X>(value, ArrayUtils.EMPTY_CLASSES);
    }

    public final static <T, X extends Throwable> Success<T, X> ofWithHandlers(T value, Class<? extends Throwable>[] handlers) {
        return new Success<T, X>(value, handlers);
    }

    @Override
    public final <R> Result<R, X> map2(Function<T, R> mapper) {
        // The new Success keeps this instance's handlers, so a second map2 in a chain catches the
        // same types.
        return runGuarded(() -> Success.<R, X>ofWithHandlers(mapper.apply(get()), handlers));
    }

    // Turns a throwable of a handled type into a failure; any other throwable is rethrown.
    private final <R> R runGuarded(Supplier<R> action) {
        try {
            return action.get();
        }
        catch (Throwable t) {
            // Example: with handlers {IOException}, a FileNotFoundException from the mapper
            // becomes a Failure, while an IllegalStateException is rethrown by matchedOrRethrown
            // and leaves runGuarded.
            return (R) Failure.failure(matchedOrRethrown(
                Stream.of(handlers)
                    .filter(h -> h.isAssignableFrom(t.getClass()))
                    .map(h -> t)
                    .findFirst(),
                t));
        }
    }

    /**
     * Returns the matched throwable, or rethrows t when no handler matched. The null return is
     * never reached.
     */
    private final Throwable matchedOrRethrown(Optional<Throwable> matched, Throwable t) {
        if ( matched.isPresent() ) {
            return matched.get();
        }
        else {
            Exceptions.throwUnchecked(t);
            return null;
        }
    }

    @Override
    public final <R> Result<R, X> flatMap(Function<T, Result<R, X>> mapper) {
        // The mapper's Result is returned as is, so its own handlers, not these, govern later
        // steps.
        return runGuarded(() -> mapper.apply(get()));
    }

    @Override
    public final Optional<T> filter2(Predicate<T> filter) {
        // Optional.of throws NullPointerException for a null value, here when the filter passes
        // and also in toOptional.
        return filter.test(value) ? Optional.of(get()) : Optional.empty();
    }

    @Override
    public Optional<T> toOptional() {
        return Optional.of(get());
    }

    @Override
    public final Success<T, X> recover(Function<X, T> handler){
        return this;
    }

    @Override
    public final Result<T, X> flatten(){
        if(value instanceof Result){
            // Recurses until it reaches a value that is not a Result; a nested Failure becomes the
            // whole result. The cast is unchecked.
            return ((Result<T, X>)value).flatten();
        }
        return this;
    }

    @Override
    public final T orElse(T fallbackValue){
        // The fallback is never used, even when the value is null.
        return get();
    }

    @Override
    public final T orElseGet(Supplier<T> fallbackSupplier){
        return get();
    }

    @Override
    public final Stream<T> stream(){
        // Gives a single-element stream even when the value is null.
        return Stream.of(value);
    }

    @Override
    public final boolean isSuccess(){
        return true;
    }

    @Override
    public final boolean isFailure(){
        return false;
    }

    @Override
    public final void ifSuccess(Consumer<T> onSuccess){
        // The consumer always runs with the value, null included.
        onSuccess.accept(value);
    }

    @NonNull
    @Override
    public final Result<T, X> onFail(@NonNull Consumer<X> onFailure) {
        return this;
    }

    @Override
    public final Result<T, X> onFail(Class<? extends X> failureType, Consumer<X> onFailure){
        return this;
    }

    @Override
    public final void throwIfFailed(){
    }
}
