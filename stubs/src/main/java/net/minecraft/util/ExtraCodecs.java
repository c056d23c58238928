// Stand-in for Minecraft's ExtraCodecs: only what isekai_api calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

/** Extra codec helpers. */
public final class ExtraCodecs {
    private ExtraCodecs() {
    }

    /** The list codec, rejecting an empty list. */
    public static <T> Codec<List<T>> nonEmptyList(Codec<List<T>> codec) {
        return codec.validate(list -> list.isEmpty() ? DataResult.error(() -> "List must have contents") : DataResult.success(list));
    }
}
