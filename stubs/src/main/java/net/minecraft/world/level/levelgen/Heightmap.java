// Stand-in for Minecraft's Heightmap: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Height queries by kind. The plain chunks here keep no height arrays: a height is found by scanning a column
 * from the top for the first block the type counts ({@link Types#isOpaque()}).
 */
public final class Heightmap {
    /**
     * This stub cannot be instantiated, whereas Minecraft's Heightmap is an object that holds a
     * chunk's height array.
     */
    private Heightmap() {
    }

    public enum Types implements StringRepresentable {
        WORLD_SURFACE_WG(state -> !state.isAir()),
        WORLD_SURFACE(state -> !state.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(state -> (state.blocksMotion() || !state.getFluidState().isEmpty())
                && !(state.getBlock() instanceof LeavesBlock));

        /** JSON names are the constant names, e.g. "MOTION_BLOCKING". */
        public static final Codec<Types> CODEC = StringRepresentable.fromEnum(Types::values);

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Which blocks stop the downward scan for this type. */
        public Predicate<BlockState> isOpaque() {
            return opaque;
        }

        @Override
        public String getSerializedName() {
            return name();
        }
    }
}
