/*
 * Decodes and evaluates zone conditions for biome-source rules. CODEC reads the type string,
 * rejects any kind outside the three, and dispatches to the matching record codec through codecOf;
 * kind() gives that string back when encoding. A decoded zone is bound to a world with
 * withWorldSeed before test is called per quart position. During a test, ZoneContext supplies the
 * base biome and the climate. Only Cells uses the seed; the other two return themselves.
 */
package com.briveza.isekaiapi.api.biomesource;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/**
 * Where a biome-source rule applies, tested at a quart position. Kinds ({@code "type"}): {@code base_biome} (the base
 * biome there is one of the listed ids or {@code #tags}), {@code climate} (each given climate value there lies in its
 * [min, max]) and {@code cells} (square cells of {@code size} quarts, each in the zone with probability
 * {@code chance}, drawn from the world seed and {@code salt}).
 */
public sealed interface BiomeZone {

    /**
     * The validate step is what rejects an unknown type; codecOf's default branch would otherwise
     * decode any other string as cells.
     */
    Codec<BiomeZone> CODEC = Codec.STRING.validate(kind -> List.of("base_biome", "climate", "cells").contains(kind)
                    ? DataResult.success(kind)
                    : DataResult.error(() -> "unknown zone type '" + kind + "' (base_biome, climate, cells)"))
            .dispatch("type", BiomeZone::kind, BiomeZone::codecOf);

    boolean test(int quartX, int quartY, int quartZ, ZoneContext context);

    /** This zone for one world; only seeded zones change. */
    BiomeZone withWorldSeed(long seed);

    String kind();

    /**
     * Reached only after CODEC's check, so the default branch always means "cells".
     */
    private static MapCodec<? extends BiomeZone> codecOf(String kind) {
        return switch (kind) {
            case "base_biome" -> BaseBiome.CODEC;
            case "climate" -> ClimateRange.CODEC;
            default -> Cells.CODEC;
        };
    }

    record BaseBiome(List<Either<TagKey<Biome>, ResourceKey<Biome>>> biomes) implements BiomeZone {
        /**
         * Each list entry is either a #tag or an id; Codec.either tries the tag codec first and
         * falls back to the id.
         */
        static final MapCodec<BaseBiome> CODEC = Codec.either(TagKey.hashedCodec(Registries.BIOME), ResourceKey.codec(Registries.BIOME))
                .listOf().fieldOf("biomes").xmap(BaseBiome::new, BaseBiome::biomes);

        @Override
        public boolean test(int quartX, int quartY, int quartZ, ZoneContext context) {
            Optional<Holder<Biome>> base = context.baseBiome(quartX, quartY, quartZ);
            // False when the context has no base biome at that position; otherwise true if any
            // entry matches, a tag by membership and an id by key.
            return base.isPresent() && biomes.stream().anyMatch(entry -> entry.map(base.get()::is, base.get()::is));
        }

        @Override
        public BiomeZone withWorldSeed(long seed) {
            return this;
        }

        @Override
        public String kind() {
            return "base_biome";
        }
    }

    /** Climate bounds, in the climate's unquantized values; an absent bound accepts every value. */
    record ClimateRange(Optional<Bound> temperature, Optional<Bound> humidity, Optional<Bound> continentalness,
                        Optional<Bound> erosion, Optional<Bound> depth, Optional<Bound> weirdness) implements BiomeZone {

        public record Bound(float min, float max) {
            static final Codec<Bound> CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.FLOAT.fieldOf("min").forGetter(Bound::min),
                    Codec.FLOAT.fieldOf("max").forGetter(Bound::max)
            ).apply(i, Bound::new));
        }

        static final MapCodec<ClimateRange> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Bound.CODEC.optionalFieldOf("temperature").forGetter(ClimateRange::temperature),
                Bound.CODEC.optionalFieldOf("humidity").forGetter(ClimateRange::humidity),
                Bound.CODEC.optionalFieldOf("continentalness").forGetter(ClimateRange::continentalness),
                Bound.CODEC.optionalFieldOf("erosion").forGetter(ClimateRange::erosion),
                Bound.CODEC.optionalFieldOf("depth").forGetter(ClimateRange::depth),
                Bound.CODEC.optionalFieldOf("weirdness").forGetter(ClimateRange::weirdness)
        ).apply(i, ClimateRange::new));

        @Override
        public boolean test(int quartX, int quartY, int quartZ, ZoneContext context) {
            Optional<Climate.TargetPoint> climate = context.climate(quartX, quartY, quartZ);
            // Without a climate at the position the zone never matches, even when every bound is
            // absent.
            if (climate.isEmpty()) return false;
            Climate.TargetPoint point = climate.get();
            return within(temperature, point.temperature()) && within(humidity, point.humidity())
                    && within(continentalness, point.continentalness()) && within(erosion, point.erosion())
                    && within(depth, point.depth()) && within(weirdness, point.weirdness());
        }

        private static boolean within(Optional<Bound> bound, long quantized) {
            if (bound.isEmpty()) return true;
            // Bounds hold unquantized values while the target point holds quantized longs, so the
            // point is converted back before comparing; both ends are inclusive.
            float value = Climate.unquantizeCoord(quantized);
            return value >= bound.get().min() && value <= bound.get().max();
        }

        @Override
        public BiomeZone withWorldSeed(long seed) {
            return this;
        }

        @Override
        public String kind() {
            return "climate";
        }
    }

    /** Seeded cells; unbound it draws with seed 0. */
    record Cells(int size, float chance, long salt, long seed) implements BiomeZone {
        /**
         * The codec never reads a seed: every decoded Cells has seed 0 until withWorldSeed
         * replaces it. size is limited to 1 to 4096 quarts and chance to 0 to 1, and salt defaults
         * to 0.
         */
        static final MapCodec<Cells> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.intRange(1, 4096).fieldOf("size").forGetter(Cells::size),
                Codec.floatRange(0, 1).fieldOf("chance").forGetter(Cells::chance),
                Codec.LONG.optionalFieldOf("salt", 0L).forGetter(Cells::salt)
        ).apply(i, (size, chance, salt) -> new Cells(size, chance, salt, 0L)));

        @Override
        public boolean test(int quartX, int quartY, int quartZ, ZoneContext context) {
            // Seed and salt start the hash, then the cell's X index and Z index are each folded in
            // through mix; quartY is never used, so a cell is a full column. Math.floorDiv puts
            // negative coordinates in the right cell: with size 4, quartX -1 lands in cell -1, not
            // cell 0.
            long h = seed ^ salt * 0x9E3779B97F4A7C15L;
            h = mix(h + Math.floorDiv(quartX, size) * 0xBF58476D1CE4E5B9L);
            h = mix(h + Math.floorDiv(quartZ, size) * 0x94D049BB133111EBL);
            // The top 24 bits become a fraction in [0, 1) that is compared with chance: chance 0
            // never matches, chance 1 always does, and 0.25 keeps about a quarter of cells.
            return (h >>> 40) / (float) (1L << 24) < chance;
        }

        /**
         * Xor-shifts and multiplies so that neighbouring cell indices give unrelated hashes.
         */
        private static long mix(long h) {
            h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
            h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
            return h ^ (h >>> 31);
        }

        @Override
        public BiomeZone withWorldSeed(long worldSeed) {
            // Returns a new record, so the decoded zone is left unchanged and can be bound again
            // for another world.
            return new Cells(size, chance, salt, worldSeed);
        }

        @Override
        public String kind() {
            return "cells";
        }
    }
}
