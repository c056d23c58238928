package com.briveza.isekaiapi.tree;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacerType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Curved trunk placer.
 *
 * <p>The trunk rises one block per layer; every layer has a chance, growing with
 * height and scaled by {@code bend}, of also stepping one block horizontally in a
 * single randomly chosen direction, so the trunk leans progressively toward it.
 * {@code bend = 0} keeps the trunk straight up. Sideways travel is capped at
 * {@link #MAX_HORIZONTAL_TRAVEL} steps. A single foliage attachment is placed at
 * the last log.
 */
@ApiStatus.Internal
public class CurvedTrunkPlacer extends TrunkPlacer {
    /** Default for {@code min_height}. */
    private static final int DEFAULT_MIN_HEIGHT = 4;

    private static final int REGION_HORIZONTAL_REACH = 16;

    /** Maximum number of sideways steps the trunk may take. */
    public static final int MAX_HORIZONTAL_TRAVEL = 11;

    /**
     * bend is capped at 2. With chance = bend * progress², a bend of 2 makes every layer above
     * about 71% of the height step sideways, and a bend of 1 does so only at the top layer.
     */
    public static final MapCodec<CurvedTrunkPlacer> CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.intRange(0, 32).fieldOf("base_height").forGetter(placer -> placer.baseHeight),
            Codec.intRange(0, 24).fieldOf("height_rand_a").forGetter(placer -> placer.heightRandA),
            Codec.intRange(0, 24).fieldOf("height_rand_b").forGetter(placer -> placer.heightRandB),
            Codec.doubleRange(0.0, 2.0).optionalFieldOf("bend", 1.0).forGetter(placer -> placer.bend),
            Codec.BOOL.optionalFieldOf("convert_ground", true).forGetter(placer -> placer.convertGround),
            Codec.BOOL.optionalFieldOf("space_check", true).forGetter(placer -> placer.spaceCheck),
            Codec.intRange(1, 16).optionalFieldOf("min_height", DEFAULT_MIN_HEIGHT).forGetter(placer -> placer.minHeight)
    ).apply(builder, CurvedTrunkPlacer::new));

    private final double bend;
    private final boolean convertGround;
    private final boolean spaceCheck;
    private final int minHeight;

    public CurvedTrunkPlacer(int baseHeight, int heightRandA, int heightRandB,
                             double bend, boolean convertGround, boolean spaceCheck, int minHeight) {
        super(baseHeight, heightRandA, heightRandB);
        this.bend = bend;
        this.convertGround = convertGround;
        this.spaceCheck = spaceCheck;
        this.minHeight = minHeight;
    }

    @Override
    protected TrunkPlacerType<?> type() {
        return IsekaiTreePlacers.CURVED.get();
    }

    /** Sets the log's axis when the block has one, leaving other properties untouched. */
    private static Function<BlockState, BlockState> withAxis(Direction.Axis axis) {
        return state -> state.hasProperty(RotatedPillarBlock.AXIS)
                ? state.setValue(RotatedPillarBlock.AXIS, axis)
                : state;
    }

    @Override
    public List<FoliagePlacer.FoliageAttachment> placeTrunk(LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> blockSetter,
                                                            RandomSource random, int freeTreeHeight, BlockPos pos, TreeConfiguration config) {
        List<FoliagePlacer.FoliageAttachment> attachments = Lists.newArrayList();
        // A tree with less free height than min_height gets no logs, no dirt and no attachment, so
        // no foliage is placed for it.
        if (freeTreeHeight < this.minHeight) return attachments;

        Direction lean = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        // Layers run from y = 0 through maxHeight inclusive, so the loop attempts exactly
        // freeTreeHeight vertical logs.
        int maxHeight = freeTreeHeight - 1;
        BlockPos.MutableBlockPos cursor = pos.mutable();
        int horizontalTravel = 0;

        if (this.convertGround) {
            // The block below the base is converted before any log is placed.
            setDirtAt(level, blockSetter, random, cursor.below(), config);
        }

        // top starts at the base so the attachment always has a position, even when no log could
        // be placed.
        BlockPos top = cursor.immutable();

        for (int y = 0; y <= maxHeight; y++) {
            // When spaceCheck is off, a failed log only skips this layer. The cursor still climbs
            // and may still step sideways.
            if (placeLog(level, blockSetter, random, cursor, config, withAxis(Direction.Axis.Y))) {
                top = cursor.immutable();
            } else if (this.spaceCheck) {
                break;
            }
            // Each layer has a chance of also stepping sideways. The chance grows
            // with the square of the relative height and with bend, so the trunk
            // leans progressively more toward the crown. bend=0 keeps it vertical.
            double progress = maxHeight <= 0 ? 1.0 : (double) y / maxHeight;
            // Worked example: maxHeight 10, y 5 and bend 1 give progress 0.5 and a chance of 0.25.
            double chance = this.bend * progress * progress;
            if (horizontalTravel < MAX_HORIZONTAL_TRAVEL && random.nextFloat() < chance) {
                cursor.move(lean);
                // The sideways log shares the layer's Y. Only the following move up makes the path
                // climb diagonally.
                if (placeLog(level, blockSetter, random, cursor, config, withAxis(lean.getAxis()))) {
                    horizontalTravel++;
                    top = cursor.immutable();
                } else {
                    // Stepping back keeps the next layer above the last column instead of above
                    // the blocked spot.
                    cursor.move(lean.getOpposite());
                    if (this.spaceCheck) break;
                }
            }
            cursor.move(Direction.UP);
        }

        // radiusOffset 0 places the frond junction directly at the top log.
        attachments.add(new FoliagePlacer.FoliageAttachment(top, 0, false));
        return attachments;
    }
}
