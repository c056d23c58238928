// Stand-in for Minecraft's ProtoChunk: only what isekai_api calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;

/** A chunk being generated, before it joins a level. */
public class ProtoChunk extends ChunkAccess {
    public ProtoChunk(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        super(pos, heightAccessor, null);
    }

    protected ProtoChunk(ChunkPos pos, LevelHeightAccessor heightAccessor, LevelChunkSection[] sections) {
        super(pos, heightAccessor, sections);
    }
}
