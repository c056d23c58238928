// Stand-in for NeoForge's DeferredHolder: a keyed holder whose value is bound when its DeferredRegister's
// RegisterEvent fires (or looked up in the registry, for a holder made for an existing entry).
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    /** Called by DeferredRegister right after the value was registered. */
    void bind(T value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<R> registry = registry();
            R found = registry == null ? null : registry.get(key);
            if (found == null) {
                // An unbound holder throws IllegalStateException here; NeoForge's DeferredHolder
                // throws a NullPointerException for the same case.
                throw new IllegalStateException("DeferredHolder " + key.location() + " (registry " + key.registry()
                        + ") read before it was registered: the DeferredRegister must be registered on the mod bus"
                        + " and the registry filled (RegisterEvent) first");
            }
            value = (T) found;
        }
        return value;
    }

    /** The registered value, typed as the holder's own type. */
    @Override
    public T value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean isBound() {
        if (value != null) {
            return true;
        }
        Registry<R> registry = registry();
        return registry != null && registry.get(key) != null;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    /** The tags of the registry entry this holder stands for (none before registration). */
    @Override
    public Stream<TagKey<R>> tags() {
        Registry<R> registry = registry();
        if (registry == null) {
            return Stream.empty();
        }
        return registry.getHolder(key).map(Holder.Reference::tags).orElseGet(Stream::empty);
    }

    @SuppressWarnings("unchecked")
    private Registry<R> registry() {
        return (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another DeferredHolder with the same key; NeoForge's also counts any
        // reference Holder with that key as equal.
        return this == o || (o instanceof DeferredHolder<?, ?> other && other.key == key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
