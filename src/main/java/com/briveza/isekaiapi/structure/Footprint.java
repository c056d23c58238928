package com.briveza.isekaiapi.structure;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

import org.jetbrains.annotations.ApiStatus;

/**
 * A structure's ground footprint at one origin, sampled from the surface
 * heightmap: the center column plus the four footprint corners (inset by half
 * the template's rotated size, measured from the footprint's center). Every
 * height is the column's first free cell on {@code WORLD_SURFACE_WG}.
 */
@ApiStatus.Internal
public record Footprint(
        int centerX,
        int centerZ,
        int halfX,
        int halfZ,

        int center,
        int northWest,
        int northEast,
        int southWest,
        int southEast
) {
    /**
     * Lowest of the five samples; the clearance gate tests it against sea level.
     */
    public int min() {
        return Math.min(
                center,
                Math.min(
                        Math.min(northWest, northEast),
                        Math.min(southWest, southEast)
                )
        );
    }

    public int max() {
        return Math.max(
                center,
                Math.max(
                        Math.max(northWest, northEast),
                        Math.max(southWest, southEast)
                )
        );
    }

    /**
     * The surface relief across the footprint — 0 on a flat plateau, large
     * across a hillside. What {@code max_slope} gates.
     */
    public int spread() {
        // For example, a center of 70 with corners 68, 71, 69 and 73 gives 73 - 68 = 5, which a
        // max_slope of 4 rejects.
        return max() - min();
    }

    /**
     * Samples a footprint of {@code rotatedSize} centered on the chunk.
     *
     * @param rotatedSize the template's size turned for the drawn rotation
     */
    public static Footprint sample(
            ChunkGenerator generator,
            LevelHeightAccessor heightAccessor,
            RandomState randomState,
            ChunkPos chunkPos,
            Vec3i rotatedSize
    ) {
        // Samples are taken around the chunk's middle block, which is also where the structure is
        // centered.
        int x = chunkPos.getMiddleBlockX();
        int z = chunkPos.getMiddleBlockZ();
        // Integer division truncates: a size of 9 gives a half of 4, so opposite corners are
        // sampled 8 apart.
        int halfX = rotatedSize.getX() / 2;
        int halfZ = rotatedSize.getZ() / 2;

        return new Footprint(
                x,
                z,
                halfX,
                halfZ,
                height(generator, heightAccessor, randomState, x, z),
                height(generator, heightAccessor, randomState, x - halfX, z - halfZ),
                height(generator, heightAccessor, randomState, x + halfX, z - halfZ),
                height(generator, heightAccessor, randomState, x - halfX, z + halfZ),
                height(generator, heightAccessor, randomState, x + halfX, z + halfZ)
        );
    }

    /**
     * Heights come from the chunk generator for the given random state, using the WORLD_SURFACE_WG
     * heightmap type.
     */
    public static int height(
            ChunkGenerator generator,
            LevelHeightAccessor heightAccessor,
            RandomState randomState,
            int x,
            int z
    ) {
        return generator.getFirstFreeHeight(
                x,
                z,
                Heightmap.Types.WORLD_SURFACE_WG,
                heightAccessor,
                randomState
        );
    }
}
