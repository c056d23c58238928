// Stand-in for Minecraft's RegistryOps: only what isekai_api and the stand-ins call.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * Ops that carry registry lookups, so registry-aware codecs (holders, holder sets) can resolve ids.
 * Without RegistryOps those codecs fall back to the built-in registries.
 */
public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider lookups;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookups) {
        this.delegate = delegate instanceof RegistryOps<T> r ? r.delegate : delegate;
        this.lookups = lookups;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookups) {
        return new RegistryOps<>(delegate, lookups);
    }

    public <E> Optional<HolderGetter<E>> getter(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return lookups.<E>lookup(registryKey).map(l -> l);
    }

    /** The getter of a registry: from the ops' lookups if it is a RegistryOps, else from the built-in registries. */
    @SuppressWarnings("unchecked")
    public static <E> Optional<HolderGetter<E>> getter(DynamicOps<?> ops, ResourceKey<? extends Registry<? extends E>> registryKey) {
        if (ops instanceof RegistryOps<?> r) {
            Optional<HolderGetter<E>> found = r.getter(registryKey);
            if (found.isPresent()) {
                return found;
            }
        }
        // Falls back to the built-in registries when the ops are not RegistryOps or lack the
        // registry; Minecraft's RegistryOps has no such static getter and no fallback.
        Registry<E> builtIn = (Registry<E>) BuiltInRegistries.REGISTRY.get(registryKey.location());
        return builtIn == null ? Optional.empty() : Optional.of(builtIn.asLookup());
    }

    /**
     * Only these methods are forwarded; the others take DynamicOps's defaults rather than the
     * delegate's own, unlike Minecraft's RegistryOps, whose delegating base forwards every method.
     */
    @Override
    public T empty() {
        return delegate.empty();
    }

    @Override
    public T emptyMap() {
        return delegate.emptyMap();
    }

    @Override
    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    @Override
    public T createInt(int value) {
        return delegate.createInt(value);
    }

    @Override
    public T createLong(long value) {
        return delegate.createLong(value);
    }

    @Override
    public T createFloat(float value) {
        return delegate.createFloat(value);
    }

    @Override
    public T createDouble(double value) {
        return delegate.createDouble(value);
    }

    @Override
    public T createBoolean(boolean value) {
        return delegate.createBoolean(value);
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(T input) {
        return delegate.getBooleanValue(input);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    @Override
    public DataResult<Stream<T>> getStream(T input) {
        return delegate.getStream(input);
    }

    @Override
    public T createMap(Stream<Pair<T, T>> entries) {
        return delegate.createMap(entries);
    }

    @Override
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) {
        return delegate.getMapValues(input);
    }

    @Override
    public DataResult<MapLike<T>> getMap(T input) {
        return delegate.getMap(input);
    }

    @Override
    public DataResult<T> mergeToMap(T map, T key, T value) {
        return delegate.mergeToMap(map, key, value);
    }
}
