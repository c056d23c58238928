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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Optional;

/**
 * Natural spawning: which mobs may spawn at a position, and a plain spawn pass ({@link #spawnForChunk}) the server
 * runs each tick. Light, placement rules and despawning are not modelled.
 */
public final class NaturalSpawner {
    private static final Logger LOGGER = LoggerFactory.getLogger(NaturalSpawner.class);
    /** Mobs of one category a level holds at most. */
    private static final int CAP = 8;
    private static final ResourceKey<Structure> FORTRESS =
            ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace("fortress"));

    private NaturalSpawner() {
    }

    /**
     * For each category under its cap, one mob picked ({@link #getRandomSpawnMobAt}) at the surface of a random
     * column of the chunk; it is made, FinalizeSpawnEvent is posted, and unless cancelled it joins the level.
     */
    public static void spawnForChunk(ServerLevel level, ChunkPos chunk) {
        RandomSource random = level.getRandom();
        for (MobCategory category : MobCategory.values()) {
            // Counts every entity in the level against a flat 8; Minecraft scales each category's
            // cap, such as 70 for monsters, with the chunks loaded around players.
            if (category == MobCategory.MISC || level.getAllEntities().stream()
                    .filter(e -> e.getType().getCategory() == category).count() >= CAP) continue;
            // Always the surface; Minecraft picks a random y from the bottom up to the surface, so
            // mobs also spawn in caves.
            BlockPos pos = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE,
                    new BlockPos(chunk.getMinBlockX() + random.nextInt(16), 0, chunk.getMinBlockZ() + random.nextInt(16)));
            getRandomSpawnMobAt(level, level.structureManager(), level.getChunkSource().getGenerator(), category,
                    random, pos).ifPresent(data -> {
                Entity entity = data.type.create(level);
                if (!(entity instanceof Mob mob)) return;
                mob.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                boolean first = level.getAllEntities().stream().noneMatch(e -> e.getType() == data.type);
                if (!finalizeSpawn(level, mob)) {
                    LOGGER.debug("Spawn of {} in {} at {} cancelled", data.type, level.dimension().location(), pos);
                } else if (first) {
                    LOGGER.info("First {} spawned in {} at {}", data.type, level.dimension().location(), pos);
                }
            });
        }
    }

    /** Posts FinalizeSpawnEvent for the mob where it stands; unless cancelled it joins the level. Whether it joined. */
    public static boolean finalizeSpawn(ServerLevel level, Mob mob) {
        FinalizeSpawnEvent event = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, mob.getX(), mob.getY(), mob.getZ()));
        // Unlike NeoForge's hook, the mob's own finalizeSpawn setup never runs here.
        if (!event.isSpawnCancelled()) level.addFreshEntity(mob);
        return !event.isSpawnCancelled();
    }

    /** One spawn entry for the category at the position, picked by weight (empty if there are none). */
    public static Optional<MobSpawnSettings.SpawnerData> getRandomSpawnMobAt(ServerLevel level,
            StructureManager structureManager, ChunkGenerator generator, MobCategory category, RandomSource random,
            BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        // Only the biome's list is used here; Minecraft also takes structure overrides through the
        // generator and the fortress list inside nether fortresses.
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
