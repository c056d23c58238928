// Stand-in for Minecraft's ClipContext: only what isekai_api calls.
package net.minecraft.world.level;

/** Settings of a ray clip through the level; only which fluids stop the ray is modelled. */
public final class ClipContext {
    private ClipContext() {
    }

    /** Which fluids stop a ray: none, source blocks only, or any fluid. */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        /**
         * Minecraft also has a water-only mode.
         */
        ANY
    }
}
