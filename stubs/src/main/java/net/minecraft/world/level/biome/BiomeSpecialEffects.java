// Stand-in for Minecraft's BiomeSpecialEffects: only what isekai_api calls (a pass-through value).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A biome's colours. JSON: the biome's "effects" object (fields not listed here are ignored). */
public record BiomeSpecialEffects(int fogColor, int waterColor, int waterFogColor, int skyColor) {
    /**
     * Vanilla requires these four colours. Here each is optional with a default, and every other
     * effects field is dropped.
     */
    public static final Codec<BiomeSpecialEffects> CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.INT.optionalFieldOf("fog_color", 0xC0D8FF).forGetter(BiomeSpecialEffects::fogColor),
                    Codec.INT.optionalFieldOf("water_color", 0x3F76E4).forGetter(BiomeSpecialEffects::waterColor),
                    Codec.INT.optionalFieldOf("water_fog_color", 0x050533).forGetter(BiomeSpecialEffects::waterFogColor),
                    Codec.INT.optionalFieldOf("sky_color", 0x78A7FF).forGetter(BiomeSpecialEffects::skyColor))
            .apply(i, BiomeSpecialEffects::new));
}
