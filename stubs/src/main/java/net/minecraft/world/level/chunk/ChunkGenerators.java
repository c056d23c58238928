// Stand-in for Minecraft's ChunkGenerators: only what isekai_api calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/** Registers the generator kinds this stand-in has in {@code BuiltInRegistries.CHUNK_GENERATOR} ("minecraft:noise"). */
public final class ChunkGenerators {
    private ChunkGenerators() {
    }

    /** Idempotent; {@link ChunkGenerator#CODEC} calls it on first use. */
    public static synchronized void bootstrap() {
        ResourceLocation id = ResourceLocation.withDefaultNamespace("noise");
        // Only the noise generator is registered here, unlike Minecraft's bootstrap, which also
        // registers the flat and debug generators.
        if (!BuiltInRegistries.CHUNK_GENERATOR.containsKey(id)) {
            Registry.register(BuiltInRegistries.CHUNK_GENERATOR, id, NoiseBasedChunkGenerator.CODEC);
        }
    }
}
