// Stand-in for DataFixerUpper's RecordBuilder: collects the fields of one encoded map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Accumulates encoded map entries and errors; {@link #build(Object)} makes the map. */
public final class RecordBuilder<T> {
    /**
     * DataFixerUpper's RecordBuilder is an interface that also tracks a Lifecycle, while this
     * single class records none.
     */
    private final DynamicOps<T> ops;
    private final List<Pair<T, T>> entries = new ArrayList<>();
    private final List<Supplier<String>> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, T value) {
        entries.add(Pair.of(ops.createString(key), value));
        return this;
    }

    public RecordBuilder<T> add(T key, T value) {
        entries.add(Pair.of(key, value));
        return this;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial().ifPresent(v -> add(key, v));
        return withErrorsFrom(value);
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        result.error().ifPresent(e -> errors.add(e.messageSupplier()));
        return this;
    }

    /** The map merged onto {@code prefix} (ops.empty() for a fresh map), or the collected errors. */
    public DataResult<T> build(T prefix) {
        DataResult<T> out = DataResult.success(prefix);
        for (Pair<T, T> e : entries) {
            out = out.flatMap(map -> ops.mergeToMap(map, e.getFirst(), e.getSecond()));
        }
        if (entries.isEmpty() && prefix.equals(ops.empty())) {
            out = DataResult.success(ops.emptyMap());
        }
        if (!errors.isEmpty()) {
            List<Supplier<String>> errs = List.copyOf(errors);
            T partial = out.resultOrPartial().orElse(null);
            Supplier<String> msg = () -> String.join("; ", errs.stream().map(Supplier::get).toList());
            return partial == null ? DataResult.error(msg) : DataResult.error(msg, partial);
        }
        return out;
    }
}
