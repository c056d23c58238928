// Stand-in for Minecraft's NormalNoise: only what isekai_api calls (the parameters type; the plain terrain
// uses RandomState's own value noise).
package net.minecraft.world.level.levelgen.synth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public final class NormalNoise {
    /**
     * No instance can be made here, so nothing is ever sampled, unlike Minecraft's NormalNoise.
     */
    private NormalNoise() {
    }

    /** JSON ({@code worldgen/noise}): {@code {"firstOctave": -7, "amplitudes": [1.0, ...]}}. */
    public record NoiseParameters(int firstOctave, List<Double> amplitudes) {
        public static final Codec<NoiseParameters> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                        Codec.INT.fieldOf("firstOctave").forGetter(NoiseParameters::firstOctave),
                        Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NoiseParameters::amplitudes))
                .apply(i, NoiseParameters::new));
    }
}
