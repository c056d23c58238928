// Stand-in for Minecraft's Level: only what isekai_api calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain level: block states in a map keyed by position (air where absent, void air outside the build height),
 * a list of added entities and a log of level events. Subclasses (ServerLevel) may override getBlockState /
 * setBlock to fill blocks lazily, and getBiome / registryAccess, which the base level cannot answer.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final int minBuildHeight;
    private final int height;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<LevelEventRecord> levelEvents = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean isClientSide, int minBuildHeight, int height, RandomSource random) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
        this.random = random;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public RegistryAccess registryAccess() {
        throw new UnsupportedOperationException("stand-in: a plain Level has no registries (ServerLevel answers them)");
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = state.isAir() ? blocks.remove(key) : blocks.put(key, state);
        if (old == null) old = Blocks.AIR.defaultBlockState();
        return old != state;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        throw new UnsupportedOperationException("stand-in: a plain Level has no biomes (ServerLevel answers them)");
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, 0, z);
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(cursor.setY(y)))) return y + 1;
        }
        return getMinBuildHeight();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Always accepts here, even the same entity twice; Minecraft refuses an entity whose UUID
        // is already in the level, and NeoForge can cancel the join.
        entities.add(entity);
        return true;
    }

    /** Whether no block that blocks motion overlaps the box (a block only touching it does not). */
    public boolean noCollision(Entity entity, AABB box) {
        // Whole blocks are tested by blocksMotion here and the entity is ignored; Minecraft uses
        // block collision shapes, other entities and the world border. For example, a box from x
        // 0.2 to 1.0 tests only column 0.
        for (int x = (int) Math.floor(box.minX()); x < box.maxX(); x++) {
            for (int y = (int) Math.floor(box.minY()); y < box.maxY(); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < box.maxZ(); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
                }
            }
        }
        return true;
    }

    public List<Entity> getAllEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** Records a level event (a sound or particle effect sent to clients). */
    public void levelEvent(int type, BlockPos pos, int data) {
        // Only recorded here; Minecraft sends the event to nearby players.
        levelEvents.add(new LevelEventRecord(type, pos.immutable(), data));
    }

    public List<LevelEventRecord> levelEvents() {
        return Collections.unmodifiableList(levelEvents);
    }

    /** One recorded level event. */
    public record LevelEventRecord(int type, BlockPos pos, int data) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + "]";
    }
}
