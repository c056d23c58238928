// Stand-in for Minecraft's LevelChunk: only what isekai_api calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** A chunk that is part of a level; made from a generated {@link ProtoChunk}, sharing its sections. */
public class LevelChunk extends ChunkAccess {

    public LevelChunk(Level level, ProtoChunk proto) {
        // Only the sections are taken over, whereas Minecraft's constructor also copies block
        // entities and heightmaps from the proto-chunk.
        super(proto.getPos(), level, proto.getSections());
        setPersistedStatus(ChunkStatus.FULL);
    }
}
