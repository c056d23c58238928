// Stand-in for Minecraft's FoliagePlacerType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.MapCodec;

/** Registry entry ({@code worldgen/foliage_placer_type}) holding a foliage placer's codec. */
public class FoliagePlacerType<P extends FoliagePlacer> {
    private final MapCodec<P> codec;

    public FoliagePlacerType(MapCodec<P> codec) {
        this.codec = codec;
    }

    public MapCodec<P> codec() {
        return codec;
    }
}
