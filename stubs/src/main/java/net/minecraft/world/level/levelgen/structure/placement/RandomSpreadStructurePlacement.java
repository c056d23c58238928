// Stand-in for Minecraft's RandomSpreadStructurePlacement: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/**
 * One start per {@code spacing} x {@code spacing} chunk region, at a random offset in
 * [0, spacing - separation) on each axis, seeded from the level seed, the region and the salt
 * (plain seeding, not the game's). Other JSON keys (spread_type, frequency, ...) are ignored.
 */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.<RandomSpreadStructurePlacement>mapCodec(i -> i.group(
            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(p -> p.spacing),
            Codec.intRange(0, 4096).fieldOf("separation").forGetter(p -> p.separation),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(p -> p.salt)
    ).apply(i, RandomSpreadStructurePlacement::new)).validate(p -> p.spacing <= p.separation
            ? com.mojang.serialization.DataResult.error(() -> "spacing has to be larger than separation")
            : com.mojang.serialization.DataResult.success(p));

    private final int spacing;
    private final int separation;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        RandomSource random = RandomSource.create(
                state.getLevelSeed() + regionX * 341873128712L + regionZ * 132897987541L + salt);
        int range = spacing - separation;
        int startX = regionX * spacing + random.nextInt(range);
        int startZ = regionZ * spacing + random.nextInt(range);
        return chunkX == startX && chunkZ == startZ;
    }

    @Override
    public StructurePlacementType<?> type() {
        return StructurePlacementType.RANDOM_SPREAD;
    }
}
