/*
 * Two empty marker records stand for the two strategy names, and CODEC maps between them and the
 * string.
 */
package com.briveza.isekaiapi.api.remap;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * A worldshape's {@code ore_strategy}, {@code identity} or {@code clamp}. Neither changes a feature; only
 * {@code isekai validate dimension} reads it: for {@code clamp} it counts the placed features whose heights leave the
 * dimension's build range.
 */
public sealed interface RemapStrategy {

    record Identity() implements RemapStrategy {}

    record Clamp() implements RemapStrategy {}

    /**
     * Decoding fails with a message on any name other than identity or clamp. Encoding writes
     * "identity" for Identity and "clamp" for anything else, which, since the interface is sealed
     * to these two records, means Clamp.
     */
    Codec<RemapStrategy> CODEC = Codec.STRING.comapFlatMap(
            name -> switch (name) {
                case "identity" -> DataResult.success(new Identity());
                case "clamp" -> DataResult.success(new Clamp());
                default -> DataResult.error(() -> "unknown ore_strategy '" + name + "' (identity or clamp)");
            },
            strategy -> strategy instanceof Identity ? "identity" : "clamp");
}
