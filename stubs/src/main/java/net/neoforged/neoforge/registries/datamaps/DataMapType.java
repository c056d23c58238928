// Stand-in for NeoForge's DataMapType: names a data map (registry + id) and the codec of its values.
// A registry keeps one mutable map per type (Registry.getDataMap).
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DataMapType<R, T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private final Codec<T> codec;

    /**
     * This constructor is public here; NeoForge builds these through DataMapType.builder, which
     * also sets sync and network-codec options this stub lacks.
     */
    public DataMapType(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id, Codec<T> codec) {
        this.registryKey = registryKey;
        this.id = id;
        this.codec = codec;
    }

    public ResourceKey<? extends Registry<R>> registryKey() {
        return registryKey;
    }

    /** The id; the data file is data/<namespace>/data_maps/<registry path>/<path>.json. */
    public ResourceLocation id() {
        return id;
    }

    public Codec<T> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return "DataMapType{" + id + " of " + registryKey.location() + "}";
    }
}
