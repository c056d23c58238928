// Stand-in for Minecraft's NoiseGeneratorSettings: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * How a noise generator fills a chunk. JSON ({@code worldgen/noise_settings}): {@code noise, default_block,
 * default_fluid, surface_rule, sea_level}; other fields (noise_router, ...) are ignored.
 */
public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock, BlockState defaultFluid,
                                     SurfaceRules.RuleSource surfaceRule, int seaLevel) {
    /**
     * Minecraft's codec also requires noise_router, spawn_target, aquifers_enabled,
     * ore_veins_enabled and other fields. They are not read here, so a file lacking them still
     * decodes.
     */
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                    NoiseSettings.CODEC.fieldOf("noise").forGetter(NoiseGeneratorSettings::noiseSettings),
                    BlockState.CODEC.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
                    BlockState.CODEC.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::defaultFluid),
                    SurfaceRules.RuleSource.CODEC.fieldOf("surface_rule").forGetter(NoiseGeneratorSettings::surfaceRule),
                    Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel))
            .apply(i, NoiseGeneratorSettings::new));

    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC =
            RegistryFileCodec.create(Registries.NOISE_SETTINGS, DIRECT_CODEC);

    /** Settings for generators without noise settings: stone, water, sea level 63, no surface rule. */
    public static NoiseGeneratorSettings dummy() {
        return new NoiseGeneratorSettings(new NoiseSettings(-64, 384), Blocks.STONE.defaultBlockState(),
                Blocks.WATER.defaultBlockState(), SurfaceRules.sequence(), 63);
    }
}
