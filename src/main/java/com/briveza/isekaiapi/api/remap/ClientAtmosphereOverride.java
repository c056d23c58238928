/*
 * Holds the optional sky and fog values decoded from a client_atmosphere object; each field left
 * out stays empty. EMPTY has all four empty, and isNoOp tells whether an override changes anything
 * at all.
 */
package com.briveza.isekaiapi.api.remap;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/** Sky and fog values a client uses in a dimension, or a band of it; an empty value keeps the client's own. */
public record ClientAtmosphereOverride(
        Optional<Integer> skyColor,
        Optional<Integer> fogColor,
        Optional<Float> fogNearDistance,
        Optional<Float> fogFarDistance
) {
    /**
     * WorldshapeDescriptor uses this as the default when client_atmosphere is absent.
     */
    public static final ClientAtmosphereOverride EMPTY =
            new ClientAtmosphereOverride(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());

    /**
     * Colors are read as plain ints and distances as floats, and any of the four fields may be
     * omitted.
     */
    public static final Codec<ClientAtmosphereOverride> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("sky_color").forGetter(ClientAtmosphereOverride::skyColor),
            Codec.INT.optionalFieldOf("fog_color").forGetter(ClientAtmosphereOverride::fogColor),
            Codec.FLOAT.optionalFieldOf("fog_near_distance").forGetter(ClientAtmosphereOverride::fogNearDistance),
            Codec.FLOAT.optionalFieldOf("fog_far_distance").forGetter(ClientAtmosphereOverride::fogFarDistance)
    ).apply(i, ClientAtmosphereOverride::new));

    /**
     * True only when all four values are empty, e.g. for EMPTY or for a decoded {}.
     */
    public boolean isNoOp() {
        return skyColor.isEmpty() && fogColor.isEmpty() && fogNearDistance.isEmpty() && fogFarDistance.isEmpty();
    }
}
