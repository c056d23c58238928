// Stand-in for Minecraft's NoteBlockInstrument: only what isekai_api calls.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    HARP,
    BASS
}
