// Stand-in for Minecraft's NBT Tag: only what isekai_api and the other stand-ins call.
package net.minecraft.nbt;

/** One NBT value. The type ids follow the NBT format. */
public interface Tag {
    /**
     * Minecraft also has short and array ids.
     */
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    /** The value as plain text (strings unquoted). */
    String getAsString();
}
