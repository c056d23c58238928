// Stand-in for Minecraft's DensityFunction: only what isekai_api calls (it names the type only).
package net.minecraft.world.level.levelgen;

/** A noise function of a block position; the plain terrain here uses none, so this is a type only. */
public interface DensityFunction {
}
