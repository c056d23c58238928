package com.briveza.isekaiapi.network;

import com.briveza.isekaiapi.api.remap.ClientAtmosphereOverride;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.ApiStatus;

/**
 * Client-side holder for the per-Y-band atmosphere directives pushed by
 * {@link AtmosphereSyncPayload}, keyed by dimension.
 */
@ApiStatus.Internal
public final class AtmosphereSyncCache {

    /**
     * A ConcurrentHashMap lets accept, clear and at run on different threads without any extra
     * locking.
     */
    private static final Map<ResourceKey<Level>, List<AtmosphereSyncPayload.Band>> BANDS =
            new ConcurrentHashMap<>();

    private AtmosphereSyncCache() {}

    /** Store (or overwrite) the atmosphere bands for the payload's dimension. */
    public static void accept(AtmosphereSyncPayload payload) {
        // Replaces the whole band list. An empty list still marks the dimension as known, so stale
        // bands from an earlier packet are discarded.
        BANDS.put(payload.dimension(), payload.bands());
    }

    /** Drop all state. */
    public static void clear() {
        BANDS.clear();
    }

    /** Whether bands have been received for this dimension. */
    public static boolean knows(ResourceKey<Level> dimension) {
        // True even when the received list is empty. This separates "nothing sent yet" from "sent,
        // nothing to apply".
        return BANDS.containsKey(dimension);
    }

    /**
     * Atmosphere override active at {@code y} in {@code dimension}, or empty if no bands
     * received, or no band contains {@code y}.
     */
    public static Optional<ClientAtmosphereOverride> at(ResourceKey<Level> dimension, int y) {
        List<AtmosphereSyncPayload.Band> bands = BANDS.get(dimension);
        if (bands == null) return Optional.empty();
        // Bands are tested in list order, so where bands overlap the first match wins.
        for (AtmosphereSyncPayload.Band band : bands) {
            if (band.contains(y)) return Optional.of(band.atmosphere());
        }
        return Optional.empty();
    }
}
