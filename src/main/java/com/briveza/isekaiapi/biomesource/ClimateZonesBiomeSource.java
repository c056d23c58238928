/*
 * Defines a biome source whose data form calls its entry list "zones" rather than "rules".
 * Everything else comes from RuleBiomeSource: it keeps a copy of the entries, seeds them through
 * bindWorldSeed, and returns the first matching entry's biome per quart position.
 */
package com.briveza.isekaiapi.biomesource;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;

import org.jetbrains.annotations.ApiStatus;

/**
 * Biomes by climate: the first zone that holds for the climate at a position gives its biome, else the fallback.
 * The lookup and seeding are {@link RuleBiomeSource}'s, under this type and its {@code zones} field.
 */
@ApiStatus.Internal
public class ClimateZonesBiomeSource extends RuleBiomeSource {

    /**
     * This has the same shape as RuleBiomeSource.CODEC under a different key. s.rules is reachable
     * because the superclass field has package access and both classes share this package.
     */
    public static final MapCodec<ClimateZonesBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    OverrideBiomeSource.Entry.CODEC.listOf().fieldOf("zones").forGetter(s -> s.rules),
                    Biome.CODEC.fieldOf("fallback").forGetter(s -> s.fallback))
            .apply(i, ClimateZonesBiomeSource::new));

    public ClimateZonesBiomeSource(List<OverrideBiomeSource.Entry> zones, Holder<Biome> fallback) {
        super(zones, fallback);
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        // Encoding writes the isekai_api:climate_zones type, so a saved source keeps its "zones"
        // key and is not re-read as isekai_api:rule.
        return IsekaiBiomeSources.CLIMATE_ZONES.get();
    }
}
