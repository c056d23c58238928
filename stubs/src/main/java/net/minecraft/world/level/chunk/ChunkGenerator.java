// Stand-in for Minecraft's ChunkGenerator: only what isekai_api calls.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Makes the chunks of a level. JSON: {@code {"type": "<generator id>", ...}}, dispatched over
 * {@code BuiltInRegistries.CHUNK_GENERATOR}. The steps, in the order a chunk goes through them:
 * {@link #createStructures}, {@link #createBiomes}, {@link #fillFromNoise}, {@link #buildSurface},
 * {@link #applyCarvers}, {@link #applyBiomeDecoration}.
 */
public abstract class ChunkGenerator {
    public static final Codec<ChunkGenerator> CODEC = Codec.lazyInitialized(() -> {
        ChunkGenerators.bootstrap();
        return BuiltInRegistries.CHUNK_GENERATOR.byNameCodec().dispatch(ChunkGenerator::codec, Function.identity());
    });

    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    protected abstract MapCodec<? extends ChunkGenerator> codec();

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public abstract int getSeaLevel();

    public abstract int getMinY();

    public abstract int getGenDepth();

    /** The first Y above the column's blocks that the heightmap type counts, as generation would make them. */
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);

    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random);
    }

    /** The structure sets whose structures may generate in one of this generator's biomes, in lookup order. */
    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets, RandomState randomState,
                                                    long seed) {
        Set<Holder<Biome>> possible = biomeSource.possibleBiomes();
        List<Holder<StructureSet>> sets = new ArrayList<>();
        structureSets.listElements().forEach(set -> {
            boolean fits = set.value().structures().stream()
                    .anyMatch(entry -> entry.structure().value().biomes().stream().anyMatch(possible::contains));
            if (fits) {
                sets.add(set);
            }
        });
        return new ChunkGeneratorStructureState(randomState, seed, sets);
    }

    /** Records in the chunk each structure whose set places a start here and whose generation succeeds. */
    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState state,
                                 StructureManager structureManager, ChunkAccess chunk,
                                 StructureTemplateManager templateManager) {
        ChunkPos pos = chunk.getPos();
        for (Holder<StructureSet> set : state.possibleStructureSets()) {
            if (!set.value().placement().isStructureChunk(state, pos.x, pos.z)) {
                continue;
            }
            // Entries are tried in listed order and the first that generates wins, with weights
            // ignored. Minecraft's ChunkGenerator picks among several entries at random by weight,
            // dropping each one that fails and drawing again.
            for (StructureSet.StructureSelectionEntry entry : set.value().structures()) {
                if (tryGenerateStructure(entry, registryAccess, state, chunk, templateManager)) {
                    break;
                }
            }
        }
    }

    // Mixin target (isekai_api's ChunkGeneratorStructureMixin injects at HEAD): keep the name and descriptor.
    private boolean tryGenerateStructure(StructureSet.StructureSelectionEntry entry, RegistryAccess registryAccess,
                                         ChunkGeneratorStructureState state, ChunkAccess chunk,
                                         StructureTemplateManager templateManager) {
        Structure structure = entry.structure().value();
        // The references argument is always 0 in this stub. Minecraft passes the number of
        // references to the structure already recorded around the chunk.
        StructureStart start = structure.generate(registryAccess, this, biomeSource, state.randomState(),
                templateManager, state.getLevelSeed(), chunk.getPos(), 0, chunk, structure.biomes()::contains);
        if (!start.isValid()) {
            return false;
        }
        chunk.setStartForStructure(structure, start);
        return true;
    }

    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                                 StructureManager structureManager, ChunkAccess chunk);

    public abstract void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState,
                                      ChunkAccess chunk);

    public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                                      StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step);

    /**
     * Places, step by step, the structures starting in this chunk (their whole extent, through {@code level}) and
     * the placed features of the biomes found in the chunk (sampled on a 4x4 quart grid at the surface). Features of
     * one step are placed in first-seen order, each with its own random seeded from the seed, chunk, step and index.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        ChunkPos pos = chunk.getPos();
        RandomState randomState = level.getLevel().getChunkSource().randomState();
        long seed = level.getSeed();
        Set<Holder<Biome>> biomes = new LinkedHashSet<>();
        // Biomes here come from 16 surface points of the biome source. Minecraft instead takes
        // every biome stored in the chunk's sections.
        for (int qx = 0; qx < 4; qx++) {
            for (int qz = 0; qz < 4; qz++) {
                int x = pos.getMinBlockX() + qx * 4;
                int z = pos.getMinBlockZ() + qz * 4;
                int y = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                biomes.add(biomeSource.getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(y),
                        QuartPos.fromBlock(z), randomState.sampler()));
            }
        }
        BlockPos origin = new BlockPos(pos.getMinBlockX(), chunk.getMinBuildHeight(), pos.getMinBlockZ());
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            int index = 0;
            for (Map.Entry<Structure, StructureStart> start : chunk.getAllStarts().entrySet()) {
                if (start.getKey().step() != step) {
                    continue;
                }
                RandomSource random = RandomSource.create(featureSeed(seed, pos, step, index++));
                // Only starts recorded in this chunk are placed, each over its whole bounding box.
                // Minecraft places, in every chunk, the part of each start that reaches into that
                // chunk, limited to the area the chunk may write.
                start.getValue().placeInChunk(level, this, random, start.getValue().getBoundingBox(), pos);
                Optional<ResourceKey<Structure>> key = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                        .getResourceKey(start.getKey());
                key.ifPresent(k -> structureManager.addPlaced(k, start.getValue().getBoundingBox()));
            }
            Set<Holder<PlacedFeature>> features = new LinkedHashSet<>();
            for (Holder<Biome> biome : biomes) {
                List<HolderSet<PlacedFeature>> steps = biome.value().getGenerationSettings().features();
                if (step.ordinal() < steps.size()) {
                    steps.get(step.ordinal()).forEach(features::add);
                }
            }
            for (Holder<PlacedFeature> feature : features) {
                RandomSource random = RandomSource.create(featureSeed(seed, pos, step, index++));
                feature.value().place(level, this, random, origin);
            }
        }
    }

    private static long featureSeed(long seed, ChunkPos pos, GenerationStep.Decoration step, int index) {
        // This seed mixing is the stub's own, not Minecraft's decoration and feature seeding. The
        // same world seed therefore places features differently than Minecraft.
        return seed ^ (pos.x * 341873128712L + pos.z * 132897987541L) ^ ((long) step.ordinal() << 40) ^ index * 0x9E3779B97F4A7C15L;
    }
}
