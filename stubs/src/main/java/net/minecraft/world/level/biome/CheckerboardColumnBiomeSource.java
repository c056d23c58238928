// Stand-in for Minecraft's CheckerboardColumnBiomeSource: only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;

/**
 * Columns of biomes in a checkerboard of squares 2^(scale+2) blocks wide, cycling through the list.
 * JSON: {@code {"type": "minecraft:checkerboard", "biomes": [...], "scale": 2}}.
 */
public class CheckerboardColumnBiomeSource extends BiomeSource {
    public static final MapCodec<CheckerboardColumnBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biomes").forGetter(s -> s.allowedBiomes),
                    Codec.intRange(0, 62).optionalFieldOf("scale", 2).forGetter(s -> s.size))
            .apply(i, CheckerboardColumnBiomeSource::new));

    private final HolderSet<Biome> allowedBiomes;
    private final int size;
    private final int bitShift;

    public CheckerboardColumnBiomeSource(HolderSet<Biome> allowedBiomes, int size) {
        this.allowedBiomes = allowedBiomes;
        this.size = size;
        this.bitShift = size + 2;
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return allowedBiomes.stream();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        int n = allowedBiomes.size();
        return allowedBiomes.get(Math.floorMod((quartX >> bitShift) + (quartZ >> bitShift), n));
    }
}
