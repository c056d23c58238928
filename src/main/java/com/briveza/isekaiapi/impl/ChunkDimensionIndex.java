package com.briveza.isekaiapi.impl;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;

import org.jetbrains.annotations.ApiStatus;

/**
 * Maps live {@link ChunkAccess} instances to the dimension they belong to.
 *
 * <p>Keys are weak, so entries disappear once a chunk instance is no longer
 * referenced elsewhere. An {@link ImposterProtoChunk} is resolved through the chunk
 * it wraps.</p>
 */
@ApiStatus.Internal
public final class ChunkDimensionIndex {

    /**
     * WeakHashMap is not thread-safe on its own; the wrapper serializes every access.
     */
    private static final Map<ChunkAccess, ResourceKey<Level>> DIMENSIONS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ChunkDimensionIndex() {}

    /**
     * Records the dimension a chunk belongs to. No-op when either argument is
     * {@code null}.
     *
     * @param chunk     The live chunk instance.
     * @param dimension The dimension the chunk belongs to.
     */
    public static void remember(ChunkAccess chunk, ResourceKey<Level> dimension) {
        if (chunk == null || dimension == null) {
            return;
        }
        // A later call for the same chunk replaces its recorded dimension.
        DIMENSIONS.put(chunk, dimension);
    }

    /**
     * Resolves the dimension recorded for a chunk. Accepts either a
     * {@link ChunkAccess} or an {@link ImposterProtoChunk}, which is resolved through
     * the chunk it wraps first.
     *
     * @param accessor The chunk to look up.
     * @return The recorded dimension, or {@code null} when untracked.
     */
    public static ResourceKey<Level> dimensionOf(Object accessor) {
        // Tested before the ChunkAccess branch because an imposter is itself a ChunkAccess;
        // otherwise only its own entry would be consulted.
        if (accessor instanceof ImposterProtoChunk imposter) {
            // An entry recorded for the wrapped chunk wins over one recorded for the imposter.
            ResourceKey<Level> wrapped = DIMENSIONS.get(imposter.getWrapped());
            if (wrapped != null) {
                return wrapped;
            }
            // Fall back to an entry keyed by the imposter itself.
            return DIMENSIONS.get(imposter);
        }
        if (accessor instanceof ChunkAccess chunk) {
            return DIMENSIONS.get(chunk);
        }
        // Any other type, including null, is treated as untracked.
        return null;
    }

    /** Drops all entries. */
    public static void clear() {
        DIMENSIONS.clear();
    }
}
