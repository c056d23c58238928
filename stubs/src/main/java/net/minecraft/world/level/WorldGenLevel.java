// Stand-in for Minecraft's WorldGenLevel: only what isekai_api calls.
package net.minecraft.world.level;

/** What features and structures write through during generation. */
public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
