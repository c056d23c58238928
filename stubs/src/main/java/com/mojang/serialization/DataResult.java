// Stand-in for DataFixerUpper's DataResult: only what isekai_api and the other stand-ins call.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The outcome of a decode or encode: a value, or an error message with an optional partial value.
 */
public final class DataResult<R> {
    /** The error side of a result. */
    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }

    /**
     * Unlike DataFixerUpper's DataResult, no Lifecycle is carried, so there is no lifecycle(),
     * setLifecycle or success(value, lifecycle), and results carry no stability at all.
     */
    private final R value;
    private final Supplier<String> error; // null on success
    private final boolean hasPartial;

    private DataResult(R value, Supplier<String> error, boolean hasPartial) {
        this.value = value;
        this.error = error;
        this.hasPartial = hasPartial;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null, false);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, memo(message), false);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, memo(message), true);
    }

    private static Supplier<String> memo(Supplier<String> s) {
        return new Supplier<>() {
            private String cached;

            @Override
            public String get() {
                if (cached == null) cached = String.valueOf(s.get());
                return cached;
            }
        };
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return error == null ? Optional.empty()
                : Optional.of(new Error<>(error, hasPartial ? Optional.ofNullable(value) : Optional.empty()));
    }

    /** The value on success, else the partial value, if any. */
    public Optional<R> resultOrPartial() {
        return error == null || hasPartial ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The value, or an IllegalStateException carrying the error message. */
    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.get());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (error == null) return success(f.apply(value));
        return hasPartial ? new DataResult<>(f.apply(value), error, true) : new DataResult<>(null, error, false);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (error == null) return f.apply(value);
        if (!hasPartial) return new DataResult<>(null, error, false);
        DataResult<T> next = f.apply(value);
        Supplier<String> mine = error;
        if (next.error == null) return new DataResult<>(next.value, mine, true);
        Supplier<String> theirs = next.error;
        return new DataResult<>(next.value, memo(() -> mine.get() + "; " + theirs.get()), next.hasPartial);
    }

    /** Combines two results; errors from both are joined with "; ". */
    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> f, DataResult<R2> other) {
        if (error == null && other.error == null) return success(f.apply(value, other.value));
        Supplier<String> msg = error == null ? other.error
                : other.error == null ? error : memo(() -> error.get() + "; " + other.error.get());
        boolean partial = (error == null || hasPartial) && (other.error == null || other.hasPartial);
        return partial ? new DataResult<>(f.apply(value, other.value), msg, true) : new DataResult<>(null, msg, false);
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + value + "]"
                : "DataResult.Error[" + error.get() + (hasPartial ? ", partial " + value : "") + "]";
    }
}
