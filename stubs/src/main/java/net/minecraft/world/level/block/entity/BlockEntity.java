// Stand-in for Minecraft's BlockEntity: only what isekai_api calls.
package net.minecraft.world.level.block.entity;

/** The base of block entities; only the type matters here. */
public abstract class BlockEntity {
}
