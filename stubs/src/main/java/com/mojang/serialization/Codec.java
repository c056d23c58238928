// Stand-in for DataFixerUpper's Codec: only what isekai_api and the other stand-ins call.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Decodes values of A from, and encodes them to, any format that has a {@link DynamicOps}.
 */
public interface Codec<A> {
    /** Decodes the input; the pair's second half is the input left over (here: the input itself). */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    /** Encodes the value onto {@code prefix} ({@code ops.empty()} for a fresh value). */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    // ---- primitives ----

    Codec<String> STRING = CodecImpl.primitive("string",
            new CodecImpl.Reader<>() {
                @Override
                public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
                    return ops.getStringValue(input);
                }
            },
            new CodecImpl.Writer<>() {
                @Override
                public <T> T write(DynamicOps<T> ops, String value) {
                    return ops.createString(value);
                }
            });

    Codec<Boolean> BOOL = CodecImpl.primitive("bool",
            new CodecImpl.Reader<>() {
                @Override
                public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
                    return ops.getBooleanValue(input);
                }
            },
            new CodecImpl.Writer<>() {
                @Override
                public <T> T write(DynamicOps<T> ops, Boolean value) {
                    return ops.createBoolean(value);
                }
            });

    Codec<Integer> INT = CodecImpl.number("int", Number::intValue);
    Codec<Long> LONG = CodecImpl.number("long", Number::longValue);
    Codec<Float> FLOAT = CodecImpl.number("float", Number::floatValue);
    Codec<Double> DOUBLE = CodecImpl.number("double", Number::doubleValue);

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(CodecImpl.range(min, max));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(CodecImpl.range(min, max));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(CodecImpl.range(min, max));
    }

    // ---- transforms ----

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> CodecImpl.<S>widen(to.apply(p.getFirst()))
                        .map(s -> Pair.of(s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return CodecImpl.<A>widen(from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public String toString() {
                return self + "[mapped]";
            }
        };
    }

    /** Same codec, but a value failing the check is an error both ways. */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    // ---- structures ----

    default Codec<List<A>> listOf() {
        return CodecImpl.list(this);
    }

    /** A required field of a map. */
    default MapCodec<A> fieldOf(String name) {
        return CodecImpl.field(name, this);
    }

    /** An optional field: absent gives empty; present but invalid is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return CodecImpl.optionalField(name, this);
    }

    /** An optional field with a default; the default is not written on encode. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(
                o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /** Tries the first codec, then the second. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<F, T>> l = first.decode(ops, input);
                if (l.isSuccess()) return l.map(p -> Pair.of(Either.left(p.getFirst()), p.getSecond()));
                DataResult<Pair<S, T>> r = second.decode(ops, input);
                if (r.isSuccess()) return r.map(p -> Pair.of(Either.right(p.getFirst()), p.getSecond()));
                // Both branches' partial results are dropped in this stub; the library returns a
                // branch that still has a partial result before giving this combined error.
                String le = l.error().get().message();
                String re = r.error().get().message();
                return DataResult.error(() -> "Failed to parse either. First: " + le + "; Second: " + re);
            }

            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }

            @Override
            public String toString() {
                return "Either[" + first + ", " + second + "]";
            }
        };
    }

    /** A map with keys read by {@code keyCodec} from the map's (string) keys. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    for (Pair<T, T> e : stream.collect(Collectors.toList())) {
                        DataResult<K> k = keyCodec.parse(ops, e.getFirst());
                        DataResult<V> v = elementCodec.parse(ops, e.getSecond());
                        k.error().ifPresent(err -> errors.add(err.message()));
                        v.error().ifPresent(err -> errors.add(err.message()));
                        if (k.isSuccess() && v.isSuccess()) out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    Map<K, V> map = java.util.Collections.unmodifiableMap(out);
                    return errors.isEmpty() ? DataResult.success(Pair.of(map, input))
                            : DataResult.error(() -> String.join("; ", errors), Pair.of(map, input));
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> builder = ops.mapBuilder();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    DataResult<T> v = elementCodec.encodeStart(ops, e.getValue());
                    if (k.isSuccess() && v.isSuccess()) {
                        builder.add(k.getOrThrow(), v.getOrThrow());
                    } else {
                        builder.withErrorsFrom(k).withErrorsFrom(v);
                    }
                }
                return builder.build(prefix);
            }

            @Override
            public String toString() {
                return "UnboundedMap[" + keyCodec + " -> " + elementCodec + "]";
            }
        };
    }

    /** Defers building the codec until first use (for recursive or late-bound codecs). */
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> delegate;

            private Codec<A> get() {
                if (delegate == null) delegate = supplier.get();
                return delegate;
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return get().decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return get().encode(input, ops, prefix);
            }
        };
    }

    // ---- dispatch ----

    /** A codec of E chosen by a type value stored under "type". */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    /** A codec of E chosen by a type value (encoded with this codec) stored under {@code typeKey}. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type,
                                        Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return CodecImpl.dispatch(this, typeKey, type, codec);
    }
}
