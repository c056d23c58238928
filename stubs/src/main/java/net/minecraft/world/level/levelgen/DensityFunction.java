// Stand-in for Minecraft's DensityFunction: only what isekai_api calls (it names the type only).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

/**
 * A noise function of a block position; the plain terrain here uses none. Only the constant kind is read from data
 * ({@code worldgen/density_function/*.json} holding a number).
 */
public interface DensityFunction {
    Codec<DensityFunction> DIRECT_CODEC = Codec.DOUBLE.xmap(Constant::new, function -> ((Constant) function).value());

    /** The same value everywhere. */
    record Constant(double value) implements DensityFunction {
    }
}
