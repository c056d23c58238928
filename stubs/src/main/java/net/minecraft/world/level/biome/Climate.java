// Stand-in for Minecraft's Climate: only what isekai_api calls.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/** Climate values at quart positions: six axes, each a float in about [-1, 1] stored quantized as a long. */
public final class Climate {
    private static final float QUANTIZATION = 10000.0F;

    private Climate() {
    }

    public static long quantizeCoord(float value) {
        return (long) (value * QUANTIZATION);
    }

    public static float unquantizeCoord(long value) {
        return (float) value / QUANTIZATION;
    }

    /** The climate at one position, quantized. */
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth,
                              long weirdness) {
    }

    /** Computes the climate at a quart position (x, y, z are block coordinates divided by 4). */
    @FunctionalInterface
    public interface Sampler {
        TargetPoint sample(int quartX, int quartY, int quartZ);
    }

    /** A closed range of one axis, quantized. JSON: a number or a [min, max] pair. */
    public record Parameter(long min, long max) {
        public static final Codec<Parameter> CODEC = Codec.either(Codec.FLOAT, Codec.FLOAT.listOf())
                .comapFlatMap(either -> either.map(
                                v -> DataResult.success(point(v)),
                                list -> list.size() == 2
                                        ? DataResult.success(span(list.get(0), list.get(1)))
                                        : DataResult.<Parameter>error(
                                                () -> "Climate parameter range needs 2 values, got " + list)),
                        p -> p.min == p.max
                                ? Either.left(unquantizeCoord(p.min))
                                : Either.right(
                                        List.of(unquantizeCoord(p.min), unquantizeCoord(p.max))));

        public static Parameter point(float value) {
            return span(value, value);
        }

        /**
         * The ends are sorted, so span(0.5, -0.5) equals span(-0.5, 0.5). Vanilla instead throws
         * when min is above max.
         */
        public static Parameter span(float min, float max) {
            return new Parameter(quantizeCoord(Math.min(min, max)), quantizeCoord(Math.max(min, max)));
        }

        /** 0 inside the range, else the distance to its nearer end. */
        public long distance(long value) {
            return value < min ? min - value : value > max ? value - max : 0L;
        }
    }

    /** A biome's place in climate space: JSON fields as in a multi-noise biome list entry. */
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, long offset) {
        public static final Codec<ParameterPoint> CODEC = RecordCodecBuilder.create(i -> i.group(
                        Parameter.CODEC.fieldOf("temperature").forGetter(ParameterPoint::temperature),
                        Parameter.CODEC.fieldOf("humidity").forGetter(ParameterPoint::humidity),
                        Parameter.CODEC.fieldOf("continentalness").forGetter(ParameterPoint::continentalness),
                        Parameter.CODEC.fieldOf("erosion").forGetter(ParameterPoint::erosion),
                        Parameter.CODEC.fieldOf("depth").forGetter(ParameterPoint::depth),
                        Parameter.CODEC.fieldOf("weirdness").forGetter(ParameterPoint::weirdness),
                        Codec.FLOAT.optionalFieldOf("offset", 0.0F).forGetter(p -> unquantizeCoord(p.offset())))
                .apply(i, (t, h, c, e, d, w, o) -> new ParameterPoint(t, h, c, e, d, w, quantizeCoord(o))));

        /** Squared distance of a target point to this box (plus the squared offset); smaller fits better. */
        public long fitness(TargetPoint p) {
            return sq(temperature.distance(p.temperature())) + sq(humidity.distance(p.humidity()))
                    + sq(continentalness.distance(p.continentalness())) + sq(erosion.distance(p.erosion()))
                    + sq(depth.distance(p.depth())) + sq(weirdness.distance(p.weirdness())) + sq(offset);
        }

        private static long sq(long v) {
            return v * v;
        }
    }
}
