// Stand-in for Minecraft's ConfiguredWorldCarver: only what isekai_api calls.
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkAccess;

/** A carver with its configuration. JSON ({@code worldgen/configured_carver}): {@code {"type": id, "config": {...}}}. */
public record ConfiguredWorldCarver<WC extends CarverConfiguration>(WorldCarver<WC> worldCarver, WC config) {
    public static final Codec<ConfiguredWorldCarver<?>> DIRECT_CODEC = Codec.lazyInitialized(() -> {
        WorldCarver.bootstrap();
        return BuiltInRegistries.CARVER.byNameCodec()
                .<ConfiguredWorldCarver<?>>dispatch(ConfiguredWorldCarver::worldCarver, WorldCarver::configuredCodec);
    });

    public static final Codec<HolderSet<ConfiguredWorldCarver<?>>> LIST_CODEC =
            RegistryCodecs.homogeneousList(Registries.CONFIGURED_CARVER);

    public boolean isStartChunk(RandomSource random) {
        return worldCarver.isStartChunk(config, random);
    }

    /**
     * Minecraft's carve also needs a carving context, biome getter, aquifer, chunk position and
     * carving mask; this stub passes only chunk and random.
     */
    public boolean carve(ChunkAccess chunk, RandomSource random) {
        return worldCarver.carve(config, chunk, random);
    }
}
