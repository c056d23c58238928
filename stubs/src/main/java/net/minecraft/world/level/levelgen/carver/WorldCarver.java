// Stand-in for Minecraft's WorldCarver: only what isekai_api calls.
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A kind of carver (registered in {@code BuiltInRegistries.CARVER}). The plain carving: in a start chunk, one
 * ball of air of radius 2..4 centred at a random spot in the chunk, between the chunk's floor + 8 and 8 blocks
 * below its highest solid block; the default fluid and air are left alone.
 */
public class WorldCarver<C extends CarverConfiguration> {
    public static final WorldCarver<CarverConfiguration> CAVE = register("cave", CarverConfiguration.CODEC);
    /**
     * Minecraft also registers canyon, so carvers of that type fail to decode here.
     */
    public static final WorldCarver<CarverConfiguration> NETHER_CAVE = register("nether_cave", CarverConfiguration.CODEC);

    private final MapCodec<ConfiguredWorldCarver<C>> configuredCodec;

    public WorldCarver(Codec<C> configCodec) {
        this.configuredCodec = configCodec.fieldOf("config").xmap(c -> new ConfiguredWorldCarver<>(this, c),
                ConfiguredWorldCarver::config);
    }

    /** Forces the vanilla carver kinds to be registered. */
    public static void bootstrap() {
    }

    private static <C extends CarverConfiguration> WorldCarver<C> register(String name, MapCodec<C> config) {
        return Registry.register(BuiltInRegistries.CARVER, ResourceLocation.withDefaultNamespace(name),
                new WorldCarver<>(config.codec()));
    }

    public MapCodec<ConfiguredWorldCarver<C>> configuredCodec() {
        return configuredCodec;
    }

    public boolean isStartChunk(C config, RandomSource random) {
        return random.nextFloat() <= config.probability;
    }

    /** Carves the plain ball in {@code chunk}; returns whether any block changed. */
    public boolean carve(C config, ChunkAccess chunk, RandomSource random) {
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        int cx = minX + random.nextInt(16);
        int cz = minZ + random.nextInt(16);
        int floor = chunk.getMinBuildHeight() + 8;
        int top = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, cx, cz) - 8;
        if (top <= floor) {
            return false;
        }
        int cy = floor + random.nextInt(top - floor);
        int radius = 2 + random.nextInt(3);
        BlockState air = Blocks.AIR.defaultBlockState();
        boolean changed = false;
        for (int x = Math.max(minX, cx - radius); x <= Math.min(minX + 15, cx + radius); x++) {
            for (int z = Math.max(minZ, cz - radius); z <= Math.min(minZ + 15, cz + radius); z++) {
                for (int y = cy - radius; y <= cy + radius; y++) {
                    int dx = x - cx, dy = y - cy, dz = z - cz;
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState old = chunk.getBlockState(pos);
                    if (!old.isAir() && old.getFluidState().isEmpty()) {
                        chunk.setBlockState(pos, air, false);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }
}
