// Stand-in for Minecraft's BiomeSources: only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Registers the vanilla biome source kinds this stand-in has in {@code BuiltInRegistries.BIOME_SOURCE}. */
public final class BiomeSources {
    private BiomeSources() {
    }

    /** Idempotent; {@link BiomeSource#CODEC} calls it on first use. */
    public static synchronized void bootstrap() {
        // Vanilla also registers the_end here. This stub does not, so that type fails to decode.
        register("fixed", FixedBiomeSource.CODEC);
        register("multi_noise", MultiNoiseBiomeSource.CODEC);
        register("checkerboard", CheckerboardColumnBiomeSource.CODEC);
    }

    private static void register(String name, MapCodec<? extends BiomeSource> codec) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        if (!BuiltInRegistries.BIOME_SOURCE.containsKey(id)) {
            Registry.register(BuiltInRegistries.BIOME_SOURCE, id, codec);
        }
    }
}
