// Stand-in for Minecraft's KeyDispatchDataCodec: only what isekai_api calls.
package net.minecraft.util;

import com.mojang.serialization.MapCodec;

/** Wraps the map codec a dispatched type (e.g. a surface rule) is written with. */
public record KeyDispatchDataCodec<A>(MapCodec<A> codec) {
    public static <A> KeyDispatchDataCodec<A> of(MapCodec<A> codec) {
        return new KeyDispatchDataCodec<>(codec);
    }
}
