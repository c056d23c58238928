// Stand-in for Minecraft's TrunkPlacerType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.MapCodec;

/** Registry entry ({@code worldgen/trunk_placer_type}) holding a trunk placer's codec. */
public class TrunkPlacerType<P extends TrunkPlacer> {
    private final MapCodec<P> codec;

    public TrunkPlacerType(MapCodec<P> codec) {
        this.codec = codec;
    }

    public MapCodec<P> codec() {
        return codec;
    }
}
