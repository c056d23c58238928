// Stand-in for Minecraft's NoiseSettings: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The vertical range a noise generator fills: JSON {@code {"min_y": -64, "height": 384}} (other fields ignored). */
public record NoiseSettings(int minY, int height) {
    /**
     * Unlike Minecraft, min_y and height are not checked to be multiples of 16.
     */
    public static final Codec<NoiseSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.INT.fieldOf("min_y").forGetter(NoiseSettings::minY),
                    Codec.INT.fieldOf("height").forGetter(NoiseSettings::height))
            .apply(i, NoiseSettings::new));
}
