// Stand-in for Minecraft's QuartPos: only what isekai_api calls.
package net.minecraft.core;

/** Quart (4-block biome cell) coordinates. */
public final class QuartPos {
    private QuartPos() {
    }

    public static int fromBlock(int block) {
        return block >> 2;
    }

}
