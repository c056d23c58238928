// Stand-in for Minecraft's Position: only what isekai_api calls.
package net.minecraft.core;

/** A double-precision position. */
public interface Position {
    double x();

    double y();

    double z();
}
