// Stand-in for Mojang's DataFixerUpper (not served by any registry), written from the mod's callers.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The outcome of an encode or decode: a value, or an error message. An error may still carry a
 * partial value, the best result that could be built despite the error.
 */
public final class DataResult<R> {
    /** The result on success; the partial value, if any, on error. */
    private final R value;
    private final boolean hasValue;
    /** Null on success. */
    private final Supplier<String> error;

    private DataResult(R value, boolean hasValue, Supplier<String> error) {
        this.value = value;
        this.hasValue = hasValue;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, true, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, false, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, true, message);
    }

    /** The value, only if there was no error. */
    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** Reports the error, if any, to onError, then returns the value or else the partial value. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.get());
        }
        return hasValue ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error message, if this is an error. */
    public Optional<String> error() {
        // Gives the message as a String; DataFixerUpper's error() gives an error object carrying
        // the message and partial value instead.
        return error == null ? Optional.empty() : Optional.of(error.get());
    }

    /** The value; an error throws IllegalStateException with the message. */
    public R getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error.get());
        }
        return value;
    }

    /** Maps the value, or the partial value of an error. */
    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return new DataResult<>(hasValue ? function.apply(value) : null, hasValue, error);
    }

    /** Chains another step on success. An error passes through, without its partial value. */
    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> function) {
        // DataFixerUpper still runs function on an error's partial value and joins the messages;
        // this stub skips function and drops the partial value.
        return error == null ? function.apply(value) : new DataResult<>(null, false, error);
    }

    /** Prefixes the error message, e.g. with the name of the field that failed. */
    DataResult<R> prefixError(String prefix) {
        Supplier<String> message = error;
        return message == null
                ? this
                : new DataResult<>(value, hasValue, () -> prefix + message.get());
    }

    /** Gives an error without a partial value the partial value fallback. */
    DataResult<R> orPartial(R fallback) {
        return error == null || hasValue ? this : new DataResult<>(fallback, true, error);
    }
}
