// Stand-in for Minecraft's DensityFunctions: only the constant kind, which the data of the start holds.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

/** Density functions as data ({@code worldgen/density_function/*.json}): here only a number, a constant. */
public final class DensityFunctions {
    /**
     * Only a bare number decodes here, whereas Minecraft's codec also takes typed function
     * objects, and encoding any function that is not a Constant fails on the cast.
     */
    public static final Codec<DensityFunction> DIRECT_CODEC =
            Codec.DOUBLE.xmap(Constant::new, function -> ((Constant) function).value());

    private DensityFunctions() {
    }

    /** The same value everywhere. */
    public record Constant(double value) implements DensityFunction {
    }
}
