// Stand-in for Minecraft's LevelChunkSection: only what isekai_api calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 cube of block states, with a count per distinct state (the "palette"). Starts as all air. */
public class LevelChunkSection {
    private final BlockState[] states = new BlockState[16 * 16 * 16];
    private final Map<BlockState, Integer> palette = new HashMap<>();
    private int nonAir;

    public LevelChunkSection() {
        BlockState air = Blocks.AIR.defaultBlockState();
        java.util.Arrays.fill(states, air);
        palette.put(air, states.length);
    }

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states[index(x & 15, y & 15, z & 15)];
    }

    /** Sets a state (coordinates inside the section); returns the previous one. */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = index(x & 15, y & 15, z & 15);
        BlockState old = states[i];
        if (old == state) {
            return old;
        }
        states[i] = state;
        // Palette entries whose count reaches zero are removed, so maybeHas here gives an exact
        // answer, whereas Minecraft's palette may still list states that no longer occur.
        palette.merge(old, -1, (a, b) -> a + b == 0 ? null : a + b);
        palette.merge(state, 1, Integer::sum);
        if (!old.isAir()) {
            nonAir--;
        }
        if (!state.isAir()) {
            nonAir++;
        }
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAir == 0;
    }

    /** Whether any state present in this section matches (answered from the palette). */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        for (BlockState state : palette.keySet()) {
            if (predicate.test(state)) {
                return true;
            }
        }
        return false;
    }
}
