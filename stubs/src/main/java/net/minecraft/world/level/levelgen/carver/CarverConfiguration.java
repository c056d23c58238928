// Stand-in for Minecraft's CarverConfiguration: only what isekai_api calls.
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A carver's configuration; the plain carver reads only {@code probability} (other fields are ignored). */
public class CarverConfiguration {
    /**
     * Minecraft's codec also requires y, yScale, lava_level and replaceable, but only probability
     * is required here.
     */
    public static final MapCodec<CarverConfiguration> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    Codec.floatRange(0.0F, 1.0F).fieldOf("probability").forGetter(c -> c.probability))
            .apply(i, CarverConfiguration::new));

    public final float probability;

    public CarverConfiguration(float probability) {
        this.probability = probability;
    }
}
