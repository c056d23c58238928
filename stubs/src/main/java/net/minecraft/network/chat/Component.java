// Stand-in for Minecraft's Component: only what isekai_api calls.
package net.minecraft.network.chat;

/** A chat text; here plain or translatable text rendered to a string. */
public interface Component {
    /** The text as a plain string (a translatable one renders its key and arguments). */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

}
