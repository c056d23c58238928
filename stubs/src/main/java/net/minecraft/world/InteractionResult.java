// Stand-in for Minecraft's InteractionResult: only what isekai_api calls.
package net.minecraft.world;

/** The outcome of using something. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
