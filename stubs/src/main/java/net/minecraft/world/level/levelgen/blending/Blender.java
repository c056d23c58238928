// Stand-in for Minecraft's Blender: only what isekai_api calls (old-chunk blending is not modelled).
package net.minecraft.world.level.levelgen.blending;

/** Blending of new terrain into old chunks; the stand-in never blends. */
public final class Blender {
    private static final Blender EMPTY = new Blender();

    private Blender() {
    }

    public static Blender empty() {
        return EMPTY;
    }
}
