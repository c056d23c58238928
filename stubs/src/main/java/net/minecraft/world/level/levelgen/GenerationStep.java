// Stand-in for Minecraft's GenerationStep: only what isekai_api calls.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** The ordered steps of chunk generation that biomes attach carvers and features to. */
public final class GenerationStep {
    private GenerationStep() {
    }

    /** Carving steps; a biome's carvers are keyed by these (JSON names "air" and "liquid"). */
    public enum Carving implements StringRepresentable {
        AIR, LIQUID;

        public static final Codec<Carving> CODEC = StringRepresentable.fromEnum(Carving::values);

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Feature steps; a biome's feature lists are indexed by {@link #ordinal()}. */
    public enum Decoration implements StringRepresentable {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

        public static final Codec<Decoration> CODEC = StringRepresentable.fromEnum(Decoration::values);

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
