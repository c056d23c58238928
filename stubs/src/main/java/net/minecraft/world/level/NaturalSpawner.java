// Stand-in for Minecraft's NaturalSpawner: only what isekai_api calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.jetbrains.annotations.Nullable;

import java.util.Optional;

/**
 * Natural spawning's lookups: which mobs may spawn at a position. The spawn loop itself (caps, light, placement
 * rules) is not modelled; {@link #getRandomSpawnMobAt} is the public path through {@code mobsAt}.
 */
public final class NaturalSpawner {
    private static final ResourceKey<Structure> FORTRESS =
            ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace("fortress"));

    private NaturalSpawner() {
    }

    /** One spawn entry for the category at the position, picked by weight (empty if there are none). */
    public static Optional<MobSpawnSettings.SpawnerData> getRandomSpawnMobAt(ServerLevel level,
            StructureManager structureManager, ChunkGenerator generator, MobCategory category, RandomSource random,
            BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        return mobsAt(level, structureManager, generator, category, pos, biome).getRandom(random);
    }

    /** The spawn entries of the biome (looked up at pos when not given) for the category. */
    private static WeightedRandomList<MobSpawnSettings.SpawnerData> mobsAt(ServerLevel level,
            StructureManager structureManager, ChunkGenerator generator, MobCategory category, BlockPos pos,
            @Nullable Holder<Biome> biome) {
        Holder<Biome> b = biome != null ? biome : level.getBiome(pos);
        return b.value().getMobSettings().getMobs(category);
    }

    /** A monster spawn on nether bricks inside a recorded nether fortress. */
    public static boolean isInNetherFortressBounds(BlockPos pos, ServerLevel level, MobCategory category,
            StructureManager structureManager) {
        return category == MobCategory.MONSTER
                && level.getBlockState(pos.below()).is(Blocks.NETHER_BRICKS)
                && structureManager.isInsideStructure(pos, FORTRESS);
    }
}
