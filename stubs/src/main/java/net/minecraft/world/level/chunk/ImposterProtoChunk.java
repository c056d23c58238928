// Stand-in for Minecraft's ImposterProtoChunk: only what isekai_api calls.
package net.minecraft.world.level.chunk;

/** A proto-chunk view of a finished {@link LevelChunk}: reads and writes go to the wrapped chunk's sections. */
public class ImposterProtoChunk extends ProtoChunk {
    private final LevelChunk wrapped;

    public ImposterProtoChunk(LevelChunk wrapped) {
        // Writes here always reach the wrapped chunk, whereas Minecraft's class takes an
        // allowWrites flag.
        super(wrapped.getPos(), wrapped, wrapped.getSections());
        this.wrapped = wrapped;
        setPersistedStatus(wrapped.getPersistedStatus());
    }

    public LevelChunk getWrapped() {
        return wrapped;
    }
}
