package com.briveza.isekaiapi.api.remap;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * How a worldshape treats ore features whose heights leave its playable range: {@code identity} leaves them as they
 * are, {@code clamp} clamps them into the range, and those whose anchors do not fit the dimension fall back.
 */
public sealed interface RemapStrategy {

    record Identity() implements RemapStrategy {}

    record Clamp() implements RemapStrategy {}

    Codec<RemapStrategy> CODEC = Codec.STRING.comapFlatMap(
            name -> switch (name) {
                case "identity" -> DataResult.success(new Identity());
                case "clamp" -> DataResult.success(new Clamp());
                default -> DataResult.error(() -> "unknown ore_strategy '" + name + "' (identity or clamp)");
            },
            strategy -> strategy instanceof Identity ? "identity" : "clamp");
}
