// Stand-in for DataFixerUpper's DynamicOps: only what isekai_api and the other stand-ins call.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * How to build and read one serialized format T (JSON elements, NBT tags, ...).
 * Map keys are strings.
 */
public interface DynamicOps<T> {
    /** The "nothing" value; an encode starts from it. */
    T empty();

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    T createNumeric(Number value);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    T createBoolean(boolean value);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** The input as a map view with string keys; an error when it is not a map. */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).flatMap(entries -> {
            Map<String, T> map = new LinkedHashMap<>();
            List<Pair<T, T>> list = entries.collect(Collectors.toList());
            for (Pair<T, T> e : list) {
                DataResult<String> key = getStringValue(e.getFirst());
                // Any key that is not a string makes the whole map an error here, whereas
                // DataFixerUpper's getMap keeps keys of any type.
                if (key.isError()) {
                    return DataResult.error(() -> "Map key is not a string: " + e.getFirst());
                }
                map.put(key.getOrThrow(), e.getSecond());
            }
            return DataResult.success(MapLike.forMap(map, this));
        });
    }

    /** Adds one entry to a map input (or to {@link #empty()}, which starts a new map). */
    default DataResult<T> mergeToMap(T map, T key, T value) {
        Stream<Pair<T, T>> old;
        // DataFixerUpper declares mergeToMap abstract, and its JsonOps returns an error for a
        // non-string key, but this default checks no key.
        if (map.equals(empty())) {
            old = Stream.empty();
        } else {
            DataResult<Stream<Pair<T, T>>> entries = getMapValues(map);
            if (entries.isError()) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
            old = entries.getOrThrow();
        }
        return DataResult.success(createMap(Stream.concat(old, Stream.of(Pair.of(key, value)))));
    }

    /** Copies a value into another format: numbers, booleans, strings, lists and maps (recursively). */
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        // DataFixerUpper has each ops implement convertTo itself, while here one default tries
        // number, boolean, string, list and then map.
        if (input == null || input.equals(empty())) return outOps.empty();
        DataResult<Number> number = getNumberValue(input);
        if (number.isSuccess()) return outOps.createNumeric(number.getOrThrow());
        DataResult<Boolean> bool = getBooleanValue(input);
        if (bool.isSuccess()) return outOps.createBoolean(bool.getOrThrow());
        DataResult<String> string = getStringValue(input);
        if (string.isSuccess()) return outOps.createString(string.getOrThrow());
        DataResult<Stream<T>> list = getStream(input);
        if (list.isSuccess()) return outOps.createList(list.getOrThrow().map(e -> convertTo(outOps, e)));
        DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
        if (map.isSuccess()) {
            return outOps.createMap(map.getOrThrow()
                    .filter(e -> e.getSecond() != null && !e.getSecond().equals(empty()))
                    .map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
        }
        throw new IllegalArgumentException("Cannot convert " + input + " to " + outOps);
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder<>(this);
    }
}
