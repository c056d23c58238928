// Stand-in for Minecraft's StructurePlacementType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Registry entry ({@code worldgen/structure_placement}) holding a placement's codec. */
public interface StructurePlacementType<P extends StructurePlacement> {
    /**
     * Minecraft also registers concentric_rings, which has no entry in this stub.
     */
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = Registry.register(
            BuiltInRegistries.STRUCTURE_PLACEMENT, ResourceLocation.withDefaultNamespace("random_spread"),
            () -> RandomSpreadStructurePlacement.CODEC);

    MapCodec<P> codec();
}
