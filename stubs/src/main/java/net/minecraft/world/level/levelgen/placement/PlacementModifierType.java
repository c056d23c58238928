// Stand-in for Minecraft's PlacementModifierType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

/** Registry entry ({@code worldgen/placement_modifier_type}) holding a modifier's codec. */
public interface PlacementModifierType<P extends PlacementModifier> {
    MapCodec<P> codec();
}
