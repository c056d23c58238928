// Stand-in for Minecraft's Bootstrap: registers the game's own blocks, items, entities and worldgen types before the mods.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.BiomeSources;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerators;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {

    private Bootstrap() {
    }

    /** Loads each class that registers the game's entries as it initializes, then the worldgen kinds. */
    public static void bootStrap() {
        // No run-once guard: a second call repeats every step, unlike Minecraft's bootStrap, which
        // returns at once after its first run.
        for (Object entry : new Object[] {Fluids.WATER, Blocks.AIR, Items.AIR, EntityType.BOAT, BlockEntityType.SIGN}) {
            java.util.Objects.requireNonNull(entry);
        }
        Feature.bootstrap();
        PlacementModifierType.bootstrap();
        WorldCarver.bootstrap();
        BiomeSources.bootstrap();
        ChunkGenerators.bootstrap();
        SurfaceRules.bootstrap();
        net.minecraft.world.level.levelgen.placement.HeightRangePlacement.bootstrap();
    }
}
