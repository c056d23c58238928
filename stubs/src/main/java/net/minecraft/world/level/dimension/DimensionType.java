// Stand-in for Minecraft's DimensionType: only what isekai_api calls.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

/**
 * A dimension's fixed properties. JSON ({@code dimension_type/*.json}): min_y, height, logical_height, has_ceiling,
 * has_skylight, ultrawarm, natural, coordinate_scale, ambient_light, bed_works, respawn_anchor_works, piglin_safe,
 * has_raids; other fields are ignored.
 */
public record DimensionType(int minY, int height, int logicalHeight, boolean hasCeiling, boolean hasSkyLight,
                            boolean ultraWarm, boolean natural, double coordinateScale, float ambientLight,
                            boolean bedWorks, boolean respawnAnchorWorks, boolean piglinSafe, boolean hasRaids) {
    /**
     * Nothing is checked here, whereas Minecraft's codec rejects a min_y or height that is not a
     * multiple of 16 or is out of range. Fields such as infiniburn, effects and monster spawn
     * settings are not read, though Minecraft's codec needs them.
     */
    public static final Codec<DimensionType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.INT.fieldOf("min_y").forGetter(DimensionType::minY),
                    Codec.INT.fieldOf("height").forGetter(DimensionType::height),
                    Codec.INT.fieldOf("logical_height").forGetter(DimensionType::logicalHeight),
                    Codec.BOOL.fieldOf("has_ceiling").forGetter(DimensionType::hasCeiling),
                    Codec.BOOL.fieldOf("has_skylight").forGetter(DimensionType::hasSkyLight),
                    Codec.BOOL.fieldOf("ultrawarm").forGetter(DimensionType::ultraWarm),
                    Codec.BOOL.fieldOf("natural").forGetter(DimensionType::natural),
                    Codec.DOUBLE.fieldOf("coordinate_scale").forGetter(DimensionType::coordinateScale),
                    Codec.FLOAT.fieldOf("ambient_light").forGetter(DimensionType::ambientLight),
                    Codec.BOOL.fieldOf("bed_works").forGetter(DimensionType::bedWorks),
                    Codec.BOOL.fieldOf("respawn_anchor_works").forGetter(DimensionType::respawnAnchorWorks),
                    Codec.BOOL.fieldOf("piglin_safe").forGetter(DimensionType::piglinSafe),
                    Codec.BOOL.fieldOf("has_raids").forGetter(DimensionType::hasRaids))
            .apply(i, DimensionType::new));

    /** A dimension type id (registry reference) or an inline type. */
    public static final Codec<Holder<DimensionType>> CODEC = RegistryFileCodec.create(Registries.DIMENSION_TYPE, DIRECT_CODEC);
}
