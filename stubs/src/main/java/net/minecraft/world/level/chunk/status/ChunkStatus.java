// Stand-in for Minecraft's ChunkStatus: only what isekai_api calls.
package net.minecraft.world.level.chunk.status;

/** The ordered stages a chunk passes through while it is generated. */
public final class ChunkStatus {
    /**
     * Minecraft's list also has structure_references, biomes, initialize_light, light and spawn
     * among these stages, so the indices here differ from it.
     */
    public static final ChunkStatus EMPTY = new ChunkStatus("empty", 0);
    public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus("structure_starts", 1);
    public static final ChunkStatus NOISE = new ChunkStatus("noise", 2);
    public static final ChunkStatus SURFACE = new ChunkStatus("surface", 3);
    public static final ChunkStatus CARVERS = new ChunkStatus("carvers", 4);
    public static final ChunkStatus FEATURES = new ChunkStatus("features", 5);
    public static final ChunkStatus FULL = new ChunkStatus("full", 6);

    private final String name;
    private final int index;

    private ChunkStatus(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public boolean isOrAfter(ChunkStatus other) {
        return index >= other.index;
    }

    @Override
    public String toString() {
        return name;
    }
}
