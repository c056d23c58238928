// Stand-in for Minecraft's Biome (with NeoForge's modifiableBiomeInfo): only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

/**
 * A biome: climate, colours, generation settings and spawn lists. Everything is read through
 * {@link #modifiableBiomeInfo()}, so the biome-modifier pass (and its mixin accessor) take effect.
 *
 * <p>JSON ({@code worldgen/biome/*.json}): {@code has_precipitation, temperature, downfall, effects, carvers,
 * features, spawners}; other fields are ignored.
 */
public final class Biome {
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                    ClimateSettings.CODEC.forGetter(b -> b.modifiableBiomeInfo.getOriginalBiomeInfo().climateSettings()),
                    BiomeSpecialEffects.CODEC.fieldOf("effects")
                            .forGetter(b -> b.modifiableBiomeInfo.getOriginalBiomeInfo().effects()),
                    BiomeGenerationSettings.CODEC
                            .forGetter(b -> b.modifiableBiomeInfo.getOriginalBiomeInfo().generationSettings()),
                    MobSpawnSettings.CODEC
                            .forGetter(b -> b.modifiableBiomeInfo.getOriginalBiomeInfo().mobSpawnSettings()))
            .apply(i, Biome::new));

    /** A biome id (registry reference) or an inline biome. */
    public static final Codec<Holder<Biome>> CODEC = RegistryFileCodec.create(Registries.BIOME, DIRECT_CODEC);

    private final ModifiableBiomeInfo modifiableBiomeInfo;

    public Biome(ClimateSettings climateSettings, BiomeSpecialEffects specialEffects,
                 BiomeGenerationSettings generationSettings, MobSpawnSettings mobSettings) {
        this.modifiableBiomeInfo = new ModifiableBiomeInfo(
                new ModifiableBiomeInfo.BiomeInfo(climateSettings, specialEffects, generationSettings, mobSettings));
    }

    /** NeoForge: the original and (after the modifier pass) modified info of this biome. */
    public ModifiableBiomeInfo modifiableBiomeInfo() {
        return modifiableBiomeInfo;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return modifiableBiomeInfo.get().generationSettings();
    }

    public MobSpawnSettings getMobSettings() {
        return modifiableBiomeInfo.get().mobSpawnSettings();
    }

    /** Precipitation and temperature. JSON fields: has_precipitation, temperature, downfall. */
    public record ClimateSettings(boolean hasPrecipitation, float temperature, float downfall) {
        /**
         * Vanilla ClimateSettings also has an optional temperature_modifier. This record lacks it,
         * so a JSON value for it is ignored on read and never written.
         */
        public static final MapCodec<ClimateSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                        Codec.BOOL.fieldOf("has_precipitation").forGetter(ClimateSettings::hasPrecipitation),
                        Codec.FLOAT.fieldOf("temperature").forGetter(ClimateSettings::temperature),
                        Codec.FLOAT.fieldOf("downfall").forGetter(ClimateSettings::downfall))
                .apply(i, ClimateSettings::new));
    }
}
