package com.briveza.isekaiapi.tree;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Frond canopy for curved trunks.
 *
 * <p>Optionally lifts the junction up to {@link #MAX_CROWN_LIFT} pinned leaves above
 * the trunk top, then lays one random-length frond in each of the eight orthogonal
 * and diagonal directions. Each frond first rises, then runs outward and finally
 * droops. {@code length} and {@code droop} are clamped so a frond's outward run plus
 * droop stays within {@link #MAX_FROND_REACH}, less the junction lift and rise.
 */
@ApiStatus.Internal
public class FrondFoliagePlacer extends FoliagePlacer {
    /** Combined reach budget for a frond's outward run and droop. */
    public static final int MAX_FROND_REACH = 6;

    /** Upper bound of the {@code length} provider. */
    public static final int MAX_FROND_LENGTH = 5;

    /** Largest lift of the junction above the trunk top. */
    public static final int MAX_CROWN_LIFT = 2;

    /** E, NE, N, NW, W, SW, S, SE — every orthogonal and diagonal of the trunk junction. Diagonals step X and Z alternately. */
    private static final int[][] DIRECTIONS = {
            {1, 0}, {1, 1}, {0, 1}, {-1, 1},
            {-1, 0}, {-1, -1}, {0, -1}, {1, -1}
    };

    /**
     * droop is capped at MAX_FROND_LENGTH - 2, which is 3, and rise at MAX_CROWN_LIFT.
     */
    public static final MapCodec<FrondFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(builder -> foliagePlacerParts(builder).and(builder.group(
            IntProvider.codec(1, MAX_FROND_LENGTH).fieldOf("length").forGetter(placer -> placer.length),
            IntProvider.codec(0, MAX_FROND_LENGTH - 2).optionalFieldOf("droop", ConstantInt.of(0)).forGetter(placer -> placer.droop),
            Codec.intRange(0, MAX_CROWN_LIFT).optionalFieldOf("rise", 1).forGetter(placer -> placer.rise)
    )).apply(builder, FrondFoliagePlacer::new));

    private final IntProvider length;
    private final IntProvider droop;
    private final int rise;

    public FrondFoliagePlacer(IntProvider radius, IntProvider offset, IntProvider length, IntProvider droop, int rise) {
        super(radius, offset);
        this.length = length;
        this.droop = droop;
        this.rise = rise;
    }

    @Override
    protected FoliagePlacerType<?> type() {
        return IsekaiTreePlacers.FROND.get();
    }

    @Override
    protected void createFoliage(LevelSimulatedReader level, FoliageSetter setter, RandomSource random, TreeConfiguration config,
                                 int maxFreeTreeHeight, FoliageAttachment attachment, int foliageHeight, int foliageRadius, int offset) {
        BlockPos top = attachment.pos();
        // The lift follows the foliage offset but never exceeds MAX_CROWN_LIFT. For example, an
        // offset of 5 lifts at most 2.
        int maxLift = Math.min(offset, MAX_CROWN_LIFT);
        int junctionLift = 0;

        // Lift the junction by the foliage offset with a column of pinned leaves,
        // stopping at the first position that cannot hold a leaf.
        for (int lift = 1; lift <= maxLift; lift++) {
            // The column stops at the first blocked leaf. junctionLift counts only placed leaves,
            // so the junction never sits above a gap.
            if (!LeafPlacing.placePinned(level, setter, random, config, top.above(lift))) {
                break;
            }
            junctionLift = lift;
        }
        top = top.above(junctionLift);

        for (int[] direction : DIRECTIONS) {
            // Length and droop are sampled anew for each of the eight directions, so fronds differ
            // in size.
            int branchLength = this.length.sample(random);
            int branchDroop = this.droop.sample(random);
            // A higher junction or rise shrinks the budget; droop only gets what
            // the outward run leaves over.
            int reachBudget = Math.max(1, MAX_FROND_REACH - junctionLift - this.rise);
            // Worked example: junctionLift 2 and rise 1 give a budget of 3. A length of 5 becomes
            // 3, and a droop of 2 becomes 0. The floor of 1 keeps every frond at least one step
            // long.
            branchLength = Math.min(branchLength, reachBudget);
            branchDroop = Math.min(branchDroop, Math.max(0, reachBudget - branchLength));
            placeFrond(level, setter, random, config, top, direction[0], direction[1], branchLength, branchDroop);
        }
    }

    /** Lays one frond: rising during its first steps, running outward, then drooping. */
    private void placeFrond(LevelSimulatedReader level, FoliageSetter setter, RandomSource random, TreeConfiguration config,
                            BlockPos origin, int dx, int dz, int length, int droop) {
        BlockPos.MutableBlockPos cursor = origin.mutable();
        // Only diagonals alternate axes, one block per step. A diagonal frond of length 3
        // therefore moves 2 along one axis and 1 along the other, and the random start picks which
        // axis gets 2.
        boolean diagonal = dx != 0 && dz != 0;
        boolean nextStepX = random.nextBoolean();

        for (int i = 0; i < length; i++) {
            // During the first rise steps, each step climbs one block and places a leaf before
            // moving outward. Rise steps beyond length are never taken.
            if (i < this.rise) {
                cursor.move(0, 1, 0);
                if (!LeafPlacing.placePinned(level, setter, random, config, cursor)) return;
            }
            if (diagonal) {
                if (nextStepX) cursor.move(dx, 0, 0);
                else cursor.move(0, 0, dz);
                nextStepX = !nextStepX;
            } else if (dx != 0) {
                cursor.move(dx, 0, 0);
            } else {
                cursor.move(0, 0, dz);
            }
            // A blocked leaf ends the whole frond, so no later segment is placed detached from the
            // junction.
            if (!LeafPlacing.placePinned(level, setter, random, config, cursor)) return;
        }
        for (int i = 0; i < droop; i++) {
            cursor.move(0, -1, 0);
            if (!LeafPlacing.placePinned(level, setter, random, config, cursor)) return;
        }
    }

    @Override
    public int foliageHeight(RandomSource random, int height, TreeConfiguration config) {
        // Foliage height is fixed at 2 whatever the trunk height.
        return 2;
    }

    @Override
    protected boolean shouldSkipLocation(RandomSource random, int localX, int localY, int localZ, int range, boolean large) {
        // This placer emits every position explicitly.
        return false;
    }
}
