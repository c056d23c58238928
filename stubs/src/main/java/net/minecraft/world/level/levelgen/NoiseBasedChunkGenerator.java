// Stand-in for Minecraft's NoiseBasedChunkGenerator: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;

/**
 * The "minecraft:noise" generator, made plainly: in each column the settings' default block fills everything below
 * {@link #terrainHeight} (sea level plus two octaves of the level's 2-D value noise, about +-22 blocks), the default
 * fluid fills the rest up to sea level, and air is above. The surface rule then runs over each column.
 * JSON: {@code {"type": "minecraft:noise", "biome_source": {...}, "settings": "<noise settings id>" or {...}}}.
 */
public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
                    NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(g -> g.settings))
            .apply(i, NoiseBasedChunkGenerator::new));

    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    @Override
    public int getSeaLevel() {
        return settings.value().seaLevel();
    }

    @Override
    public int getMinY() {
        return settings.value().noiseSettings().minY();
    }

    @Override
    public int getGenDepth() {
        return settings.value().noiseSettings().height();
    }

    /** Y of the column's top default block (terrain below it is solid). Stays inside the noise range. */
    public int terrainHeight(int x, int z, RandomState random) {
        // Minecraft shapes terrain with the settings' noise router and aquifers, but here only two
        // noise samples set a single height per column, so there are no overhangs, caves or
        // aquifers.
        double n = random.noise(20, x / 96.0, z / 96.0) * 16.0 + random.noise(21, x / 24.0, z / 24.0) * 6.0;
        int top = getSeaLevel() + (int) Math.round(n);
        return Math.max(getMinY(), Math.min(getMinY() + getGenDepth() - 2, top));
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int ground = terrainHeight(x, z, random) + 1;
        BlockState fluid = settings.value().defaultFluid();
        boolean fluidCounts = type.isOpaque().test(fluid);
        return fluidCounts ? Math.max(ground, getSeaLevel()) : ground;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                        StructureManager structureManager, ChunkAccess chunk) {
        NoiseGeneratorSettings s = settings.value();
        ChunkPos pos = chunk.getPos();
        int minY = Math.max(chunk.getMinBuildHeight(), getMinY());
        int maxY = Math.min(chunk.getMaxBuildHeight(), getMinY() + getGenDepth());
        for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
            for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                int top = terrainHeight(x, z, randomState);
                for (int y = minY; y < maxY; y++) {
                    if (y <= top) {
                        chunk.setBlockState(new BlockPos(x, y, z), s.defaultBlock(), false);
                    } else if (y < s.seaLevel()) {
                        chunk.setBlockState(new BlockPos(x, y, z), s.defaultFluid(), false);
                    } else {
                        break;
                    }
                }
            }
        }
        // The future is already complete here, whereas Minecraft's generator fills the chunk on
        // worker threads and completes the future later.
        return CompletableFuture.completedFuture(chunk);
    }

    /**
     * Runs the surface rule over each default-block run of each column, top down, giving the rule the depth from the
     * run's top and bottom and the noise biome at the block.
     */
    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState,
                             ChunkAccess chunk) {
        NoiseGeneratorSettings s = settings.value();
        SurfaceRules.Context context = new SurfaceRules.Context(chunk.getMinBuildHeight(), chunk.getHeight());
        SurfaceRules.SurfaceRule rule = s.surfaceRule().apply(context);
        ChunkPos pos = chunk.getPos();
        for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
            for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                context.updateXZ(x, z);
                int y = chunk.getMaxBuildHeight() - 1;
                while (y >= chunk.getMinBuildHeight()) {
                    if (!chunk.getBlockState(new BlockPos(x, y, z)).equals(s.defaultBlock())) {
                        y--;
                        continue;
                    }
                    int runTop = y;
                    int runBottom = y;
                    while (runBottom - 1 >= chunk.getMinBuildHeight()
                            && chunk.getBlockState(new BlockPos(x, runBottom - 1, z)).equals(s.defaultBlock())) {
                        runBottom--;
                    }
                    for (int by = runTop; by >= runBottom; by--) {
                        final int bx = x, bz = z, fy = by;
                        context.updateY(runTop - by + 1, by - runBottom + 1, by,
                                () -> biomeSource.getNoiseBiome(QuartPos.fromBlock(bx), QuartPos.fromBlock(fy),
                                        QuartPos.fromBlock(bz), randomState.sampler()));
                        BlockState state = rule.tryApply(x, by, z);
                        if (state != null) {
                            chunk.setBlockState(new BlockPos(x, by, z), state, false);
                        }
                    }
                    y = runBottom - 1;
                }
            }
        }
    }

    /**
     * Runs the carvers of the chunk's biome (the noise biome at the chunk's minimum corner, quart y 0) for one
     * carving step, each with a random seeded from the seed, chunk, step and index.
     */
    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                             StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
        ChunkPos pos = chunk.getPos();
        BiomeGenerationSettings biomeSettings = chunk.carverBiome(() -> {
            Holder<Biome> biome = biomeSource.getNoiseBiome(QuartPos.fromBlock(pos.getMinBlockX()), 0,
                    QuartPos.fromBlock(pos.getMinBlockZ()), randomState.sampler());
            return biome.value().getGenerationSettings();
        });
        int index = 0;
        // Only carvers of this chunk's own biome that start in this chunk run here, with their own
        // seeding. Minecraft also runs carvers starting in chunks up to eight away, so those can
        // cut into this chunk.
        for (Holder<ConfiguredWorldCarver<?>> carver : biomeSettings.getCarvers(step)) {
            RandomSource random = RandomSource.create(seed ^ (pos.x * 341873128712L + pos.z * 132897987541L)
                    ^ ((long) step.ordinal() << 32) ^ (index++ * 0x9E3779B97F4A7C15L));
            if (carver.value().isStartChunk(random)) {
                carver.value().carve(chunk, random);
            }
        }
    }
}
