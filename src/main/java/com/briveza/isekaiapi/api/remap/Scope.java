/*
 * Limits something to one dimension and, optionally, to a set of dimension types; an empty type
 * list means any type passes. The codec decodes either a bare dimension key or an object with
 * dimension and required_dimension_types fields, and encodes every Scope in the object form.
 */
package com.briveza.isekaiapi.api.remap;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public record Scope(
        ResourceKey<Level> dimension,
        List<ResourceKey<DimensionType>> requiredDimensionTypes
) {
    /**
     * List.copyOf makes the stored list unmodifiable and throws NullPointerException for a null
     * list or any null element.
     */
    public Scope {
        requiredDimensionTypes = List.copyOf(requiredDimensionTypes);
    }

    public static Scope of(ResourceKey<Level> dimension) {
        return new Scope(dimension, List.of());
    }

    public static Scope of(ResourceKey<Level> dimension, ResourceKey<DimensionType> dimensionType) {
        return new Scope(dimension, List.of(dimensionType));
    }

    /**
     * An empty list accepts every type; otherwise the key must be one of the listed types.
     */
    public boolean accepts(ResourceKey<DimensionType> dimensionType) {
        return requiredDimensionTypes.isEmpty() || requiredDimensionTypes.contains(dimensionType);
    }

    public boolean isUnrestricted() {
        return requiredDimensionTypes.isEmpty();
    }

    /**
     * On decode the bare-key form is tried first, then the object form, and either result
     * collapses to a Scope. Encoding always picks the right branch, so Scope.of(dim) is written as
     * an object, not as a bare key.
     */
    public static final Codec<Scope> CODEC = Codec.either(
            ResourceKey.codec(Registries.DIMENSION).xmap(Scope::of, Scope::dimension),
            RecordCodecBuilder.<Scope>create(i -> i.group(
                    ResourceKey.codec(Registries.DIMENSION).fieldOf("dimension").forGetter(Scope::dimension),
                    ResourceKey.codec(Registries.DIMENSION_TYPE).listOf().optionalFieldOf("required_dimension_types", List.of()).forGetter(Scope::requiredDimensionTypes)
            ).apply(i, Scope::new))
    ).xmap(
            either -> either.map(scope -> scope, scope -> scope),
            Either::right
    );
}
