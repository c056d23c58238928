// Stand-in for Minecraft's LevelResource: only what isekai_api calls.
package net.minecraft.world.level.storage;

/** A named place inside the world folder; {@code MinecraftServer.getWorldPath} resolves it. */
public final class LevelResource {
    /** The world folder itself. */
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    /** The path of this place relative to the world folder. */
    public String id() {
        return id;
    }
}
