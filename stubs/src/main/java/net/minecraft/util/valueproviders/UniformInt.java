// Stand-in for Minecraft's UniformInt: only what isekai_api calls.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;

/** A uniform int in [min_inclusive, max_inclusive]. */
public final class UniformInt extends IntProvider {
    static final MapCodec<UniformInt> MAP_CODEC = RecordCodecBuilder.<UniformInt>mapCodec(i -> i.group(
                    Codec.INT.fieldOf("min_inclusive").forGetter(u -> u.minInclusive),
                    Codec.INT.fieldOf("max_inclusive").forGetter(u -> u.maxInclusive))
            .apply(i, UniformInt::new))
            .validate(u -> u.maxInclusive < u.minInclusive
                    ? DataResult.error(() -> "Max must be at least min, min_inclusive: " + u.minInclusive + ", max_inclusive: " + u.maxInclusive)
                    : DataResult.success(u));

    private final int minInclusive;
    private final int maxInclusive;

    /**
     * In this stub only the codec builds instances; vanilla also has a public UniformInt.of(min,
     * max) factory.
     */
    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    @Override
    public int sample(RandomSource random) {
        return random.nextIntBetweenInclusive(minInclusive, maxInclusive);
    }

    @Override
    public int getMinValue() {
        return minInclusive;
    }

    @Override
    public int getMaxValue() {
        return maxInclusive;
    }

    @Override
    public IntProviderType<?> getType() {
        return IntProviderType.UNIFORM;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UniformInt u && u.minInclusive == minInclusive && u.maxInclusive == maxInclusive;
    }

    @Override
    public int hashCode() {
        return 31 * minInclusive + maxInclusive;
    }

    @Override
    public String toString() {
        return "[" + minInclusive + "-" + maxInclusive + "]";
    }
}
