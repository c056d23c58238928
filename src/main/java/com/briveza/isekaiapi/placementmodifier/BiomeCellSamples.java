package com.briveza.isekaiapi.placementmodifier;

import java.util.Arrays;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

/**
 * Memoizes the biome-source sample per 4-block quart cell, per worker thread.
 *
 * <p>Entries are keyed by the cell coordinates; the whole table is cleared whenever the
 * biome source or climate sampler changes, or when it fills past {@link #CLEAR_AT}.
 */
final class BiomeCellSamples {

    /**
     * Must stay a power of two, because MASK = MAX_ENTRIES - 1 does the slot wrap-around.
     */
    static final int MAX_ENTRIES = 16384;
    private static final int MASK = MAX_ENTRIES - 1;
    // Clear once three quarters of the slots are taken.
    private static final int CLEAR_AT = MAX_ENTRIES * 3 / 4;
    /**
     * Lookup gives up after this many slots and samples the biome source again. The result is the
     * same, only slower.
     */
    private static final int MAX_PROBE = 32;
    /**
     * key() never sets bit 63, so no real key can equal this sentinel.
     */
    private static final long EMPTY = Long.MIN_VALUE;

    /**
     * One table per thread, so the arrays need no locking.
     */
    private static final ThreadLocal<BiomeCellSamples> PER_THREAD =
            ThreadLocal.withInitial(BiomeCellSamples::new);

    private final long[] keys = new long[MAX_ENTRIES];
    @SuppressWarnings("unchecked")
    private final Holder<Biome>[] values = new Holder[MAX_ENTRIES];
    private BiomeSource source;
    private Climate.Sampler sampler;
    private int size;

    private BiomeCellSamples() {
        Arrays.fill(keys, EMPTY);
    }

    static BiomeCellSamples current() {
        return PER_THREAD.get();
    }

    /** {@code source.getNoiseBiome(qx, qy, qz, sampler)}, memoized per quart cell. */
    Holder<Biome> at(BiomeSource source, Climate.Sampler sampler, int qx, int qy, int qz) {
        // Identity comparison: any different source or sampler object invalidates every entry.
        if (source != this.source || sampler != this.sampler) {
            clear();
            this.source = source;
            this.sampler = sampler;
        }
        long key = key(qx, qy, qz);
        int start = slot(key);
        for (int i = 0; i < MAX_PROBE; i++) {
            int at = (start + i) & MASK;
            long held = keys[at];
            if (held == key) return values[at];
            // Valid only because entries are never removed one by one, only by clearing the whole
            // table.
            if (held == EMPTY) break; // the probe chain for this key ends at the first gap
        }
        Holder<Biome> value = source.getNoiseBiome(qx, qy, qz, sampler);
        // Cleared at 12288 of 16384 entries, so the insert loop below always finds a gap.
        if (size >= CLEAR_AT) {
            clear();
            start = slot(key);
        }
        for (int i = 0; i <= MASK; i++) {
            int at = (start + i) & MASK;
            if (keys[at] == EMPTY) {
                keys[at] = key;
                values[at] = value;
                size++;
                break;
            }
        }
        return value;
    }

    int size() {
        return size;
    }

    void clear() {
        Arrays.fill(keys, EMPTY);
        Arrays.fill(values, null);
        size = 0;
    }

    /** 25 bits of {@code qx} + 13 bits of {@code qy} + 25 bits of {@code qz}. */
    static long key(int qx, int qy, int qz) {
        // Masking wraps coordinates. For example, qy = -1 is stored as 0x1fff, and qx values 2^25
        // apart share a key.
        return ((long) (qx & 0x1ffffff) << 38)
                | ((long) (qz & 0x1ffffff) << 13)
                | (qy & 0x1fff);
    }

    private static int slot(long key) {
        // The shift keeps the top 14 bits of the product, the same width as MASK.
        return (int) ((key * 0x9E3779B97F4A7C15L) >>> 50) & MASK;
    }
}
