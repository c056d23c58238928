// Stand-in helper for the DataFixerUpper codec stand-ins: the shared codec implementations.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Package-private building blocks behind {@link Codec} and {@link MapCodec}. */
final class CodecImpl {
    private CodecImpl() {
    }

    interface Reader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    @SuppressWarnings("unchecked")
    static <S> DataResult<S> widen(DataResult<? extends S> result) {
        return (DataResult<S>) result;
    }

    /**
     * Differs from the library's DynamicOps.mergeToPrimitive: a null prefix counts as empty here,
     * and a failed merge carries the prefix rather than the new value as its partial result.
     */
    static <T> DataResult<T> mergePrimitive(DynamicOps<T> ops, T prefix, T value) {
        if (prefix == null || prefix.equals(ops.empty())) return DataResult.success(value);
        return DataResult.error(() -> "Cannot append a primitive value " + value + " to " + prefix, prefix);
    }

    static <A> Codec<A> primitive(String name, Reader<A> reader, Writer<A> writer) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return reader.read(ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return mergePrimitive(ops, prefix, writer.write(ops, input));
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    static <N extends Number> Codec<N> number(String name, Function<Number, N> convert) {
        return primitive(name,
                new Reader<>() {
                    @Override
                    public <T> DataResult<N> read(DynamicOps<T> ops, T input) {
                        return ops.getNumberValue(input).map(convert);
                    }
                },
                new Writer<>() {
                    @Override
                    public <T> T write(DynamicOps<T> ops, N value) {
                        if (value instanceof Integer i) return ops.createInt(i);
                        if (value instanceof Long l) return ops.createLong(l);
                        if (value instanceof Float f) return ops.createFloat(f);
                        if (value instanceof Double d) return ops.createDouble(d);
                        return ops.createNumeric(value);
                    }
                });
    }

    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    for (T item : stream.collect(Collectors.toList())) {
                        DataResult<A> r = element.parse(ops, item);
                        r.error().ifPresent(e -> errors.add(e.message()));
                        r.result().ifPresent(out::add);
                    }
                    // The second half is always ops.empty() in this stub; the library's list codec
                    // returns the elements that failed to decode, as a list, in that place.
                    Pair<List<A>, T> value = Pair.of(List.copyOf(out), ops.empty());
                    return errors.isEmpty() ? DataResult.success(value)
                            : DataResult.error(() -> String.join("; ", errors), value);
                });
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    r.error().ifPresent(e -> errors.add(e.message()));
                    r.resultOrPartial().ifPresent(out::add);
                }
                // A non-empty prefix is an error here even when it is already a list, unlike the
                // library, whose list builder merges the new elements into a list prefix.
                DataResult<T> list = mergePrimitive(ops, prefix, ops.createList(out.stream()));
                return errors.isEmpty() ? list : list.flatMap(t -> DataResult.error(() -> String.join("; ", errors), t));
            }

            @Override
            public String toString() {
                return "List[" + element + "]";
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return codec.parse(ops, value);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, codec.encodeStart(ops, input));
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + codec + "]";
            }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null || value.equals(ops.empty())) return DataResult.success(Optional.empty());
                return codec.parse(ops, value).map(Optional::of);
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }

            @Override
            public String toString() {
                return "OptionalField[" + name + ": " + codec + "]";
            }
        };
    }

    @SuppressWarnings("unchecked")
    static <K, E> MapCodec<E> dispatch(Codec<K> keyCodec, String typeKey, Function<? super E, ? extends K> type,
                                       Function<? super K, ? extends MapCodec<? extends E>> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T rawType = input.get(typeKey);
                if (rawType == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                return keyCodec.parse(ops, rawType).flatMap(k -> {
                    MapCodec<? extends E> c = codec.apply(k);
                    if (c == null) return DataResult.error(() -> "No codec for " + typeKey + " " + k);
                    return CodecImpl.<E>widen(c.decode(ops, input));
                });
            }

            @Override
            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                K k = type.apply(input);
                MapCodec<E> c = k == null ? null : (MapCodec<E>) codec.apply(k);
                if (c == null) {
                    return prefix.withErrorsFrom(DataResult.error(() -> "No " + typeKey + " or codec for " + input));
                }
                prefix.add(typeKey, keyCodec.encodeStart(ops, k));
                return c.encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return "Dispatch[" + keyCodec + " @ " + typeKey + "]";
            }
        };
    }
}
