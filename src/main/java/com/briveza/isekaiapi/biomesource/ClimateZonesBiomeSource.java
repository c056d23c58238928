package com.briveza.isekaiapi.biomesource;

import com.briveza.isekaiapi.api.biomesource.ZoneContext;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import org.jetbrains.annotations.ApiStatus;

/**
 * Biomes by climate: the first zone that holds for the climate at a position gives its biome, else the fallback.
 * Seeded zones answer for the world once {@link #bindWorldSeed} has run.
 */
@ApiStatus.Internal
public class ClimateZonesBiomeSource extends BiomeSource {

    public static final MapCodec<ClimateZonesBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    OverrideBiomeSource.Entry.CODEC.listOf().fieldOf("zones").forGetter(s -> s.zones),
                    Biome.CODEC.fieldOf("fallback").forGetter(s -> s.fallback))
            .apply(i, ClimateZonesBiomeSource::new));

    private final List<OverrideBiomeSource.Entry> zones;
    private final Holder<Biome> fallback;
    private volatile List<OverrideBiomeSource.Entry> activeZones;
    private volatile boolean bound;

    public ClimateZonesBiomeSource(List<OverrideBiomeSource.Entry> zones, Holder<Biome> fallback) {
        this.zones = List.copyOf(zones);
        this.fallback = fallback;
        this.activeZones = this.zones;
    }

    public void bindWorldSeed(long worldSeed) {
        this.activeZones = zones.stream()
                .map(e -> e.withWorldSeed(worldSeed))
                .toList();
        this.bound = true;
    }

    public boolean isBound() {
        return bound;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return Stream.concat(zones.stream().map(OverrideBiomeSource.Entry::biome), Stream.of(fallback));
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return IsekaiBiomeSources.CLIMATE_ZONES.get();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        ZoneContext ctx = ZoneContext.forClimate(quartX, quartY, quartZ, sampler);
        for (OverrideBiomeSource.Entry zone : activeZones) {
            if (zone.zone().test(quartX, quartY, quartZ, ctx)) return zone.biome();
        }
        return fallback;
    }
}
