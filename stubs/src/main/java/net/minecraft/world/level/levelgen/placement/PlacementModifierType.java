// Stand-in for Minecraft's PlacementModifierType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Registry entry ({@code worldgen/placement_modifier_type}) holding a modifier's codec. */
public interface PlacementModifierType<P extends PlacementModifier> {
    /**
     * Only these three types are registered in this stub; Minecraft registers many more (such as
     * biome and rarity_filter), so any other type id fails to decode here.
     */
    PlacementModifierType<CountPlacement> COUNT = register("count", CountPlacement.CODEC);
    PlacementModifierType<InSquarePlacement> IN_SQUARE = register("in_square", InSquarePlacement.CODEC);
    PlacementModifierType<HeightmapPlacement> HEIGHTMAP = register("heightmap", HeightmapPlacement.CODEC);

    MapCodec<P> codec();

    /** Registers the vanilla types above (by initializing this interface). */
    static void bootstrap() {
        COUNT.codec();
    }

    private static <P extends PlacementModifier> PlacementModifierType<P> register(String name, MapCodec<P> codec) {
        PlacementModifierType<P> type = () -> codec;
        return Registry.register(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}
