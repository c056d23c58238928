// Stand-in for Minecraft's Registry (with NeoForge's getDataMap): only what isekai_api calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/** An ordered id → value map with keyed holders and named tags. The implementation is {@link MappedRegistry}. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    T get(@Nullable ResourceKey<T> key);

    @Nullable
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    /** The value's registered reference, or a direct holder if the value is not registered. */
    Holder<T> wrapAsHolder(T value);

    Stream<Holder.Reference<T>> holders();

    boolean containsKey(ResourceLocation id);

    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

    HolderLookup.RegistryLookup<T> asLookup();

    /** NeoForge: the mutable data map of the given type (key → value). */
    <A> Map<ResourceKey<T>, A> getDataMap(DataMapType<T, A> type);

    default Stream<T> stream() {
        return holders().map(Holder.Reference::value);
    }

    /** Codec of a value written as its id. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(
                id -> {
                    T value = get(id);
                    return value != null ? DataResult.success(value)
                            : DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id);
                },
                value -> {
                    ResourceLocation id = getKey(value);
                    // An unregistered value throws here while encoding; Minecraft's codec returns
                    // an error result instead.
                    if (id == null) {
                        throw new IllegalStateException("Unknown registry element in " + key().location() + ": " + value);
                    }
                    return id;
                });
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

}
