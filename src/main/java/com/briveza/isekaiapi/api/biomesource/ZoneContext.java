package com.briveza.isekaiapi.api.biomesource;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/**
 * Query context for one quart sample position. The baseline biome and the climate are each
 * computed at most once for that position; other positions are recomputed on every call. Cache
 * fields are plain mutable fields with no synchronization.
 */
public final class ZoneContext {

    /**
     * The baseline-biome query a generator runs at a quart position.
     */
    @FunctionalInterface
    public interface BaseBiomeLookup {
        Holder<Biome> at(int quartX, int quartY, int quartZ);
    }

    /** A context with no sample position, no lookup and no sampler. */
    public static final ZoneContext NONE = new ZoneContext(0, 0, 0, null, null);

    private final int x;
    private final int y;
    private final int z;
    private final BaseBiomeLookup base;
    private final Climate.Sampler sampler;
    /**
     * This flag is kept apart from baseResult because the lookup may return null, and a null
     * answer still counts as cached.
     */
    private boolean baseQueried;
    private Holder<Biome> baseResult;
    private boolean climateQueried;
    private Climate.TargetPoint climateResult;

    public ZoneContext(int quartX, int quartY, int quartZ,
                       BaseBiomeLookup base, Climate.Sampler sampler) {
        this.x = quartX;
        this.y = quartY;
        this.z = quartZ;
        this.base = base;
        this.sampler = sampler;
    }

    private boolean isSamplePosition(int x, int y, int z) {
        return x == this.x && y == this.y && z == this.z;
    }

    /** A context that only carries a climate sampler; {@link #NONE} when the sampler is null. */
    public static ZoneContext forClimate(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return sampler == null ? NONE : new ZoneContext(quartX, quartY, quartZ, null, sampler);
    }

    /** The baseline biome at {@code (x, y, z)}, memoized at the sample position. Empty only when no lookup was wired. */
    public Optional<Holder<Biome>> baseBiome(int x, int y, int z) {
        if (base == null) {
            return Optional.empty();
        }

        // Positions other than the sample position skip the cache, so every call runs the lookup
        // again.
        if (!isSamplePosition(x, y, z)) {
            return Optional.ofNullable(base.at(x, y, z));
        }

        if (!baseQueried) {
            baseResult = base.at(x, y, z);
            baseQueried = true;
        }
        return Optional.ofNullable(baseResult);
    }

    /** The climate parameters at {@code (x, y, z)}, memoized at the sample position. Empty for {@link #NONE} / climate-less queries. */
    public Optional<Climate.TargetPoint> climate(int x, int y, int z) {
        if (sampler == null) {
            return Optional.empty();
        }

        if (!isSamplePosition(x, y, z)) {
            // Optional.of throws if the sampler returns null.
            return Optional.of(sampler.sample(x, y, z));
        }

        if (!climateQueried) {
            climateResult = sampler.sample(x, y, z);
            climateQueried = true;
        }
        return Optional.of(climateResult);
    }

    /** The baseline biome memoized at the sample position, or empty if it was never queried. */
    public Optional<Holder<Biome>> cachedBaseBiome() {
        // Empty both when the biome was never queried and when the lookup returned null.
        return baseQueried ? Optional.ofNullable(baseResult) : Optional.empty();
    }
}
