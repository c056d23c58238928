// Stand-in for Minecraft's WorldGenRegion: only what isekai_api calls.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;

/** The level as seen while a chunk is being generated (its blocks are the level's). */
public class WorldGenRegion {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }
}
