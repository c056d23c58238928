/*
 * Chooses a biome for each quart position by walking an ordered entry list and returning the biome
 * of the first entry whose zone test passes, or the fallback if none does. The entries read by the
 * codec stay in rules and are used unseeded until bindWorldSeed puts seeded copies into
 * activeRules. Encoding and collectPossibleBiomes always read rules, so seeding never changes what
 * is saved or which biomes are listed.
 */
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
 * Biomes by rules: the first rule whose zone holds at a position gives its biome, else the fallback. Zones may ask
 * the climate there; seeded zones answer for the world once {@link #bindWorldSeed} has run.
 */
@ApiStatus.Internal
public class RuleBiomeSource extends BiomeSource {

    public static final MapCodec<RuleBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    OverrideBiomeSource.Entry.CODEC.listOf().fieldOf("rules").forGetter(s -> s.rules),
                    Biome.CODEC.fieldOf("fallback").forGetter(s -> s.fallback))
            .apply(i, RuleBiomeSource::new));

    /**
     * Unseeded entries as decoded. The codec and collectPossibleBiomes read them, and
     * ClimateZonesBiomeSource reads them directly.
     */
    final List<OverrideBiomeSource.Entry> rules;
    final Holder<Biome> fallback;
    /**
     * The list getNoiseBiome walks. It is volatile so that generation threads see the seeded list
     * once bindWorldSeed swaps it in.
     */
    private volatile List<OverrideBiomeSource.Entry> activeRules;
    private volatile boolean bound;

    public RuleBiomeSource(List<OverrideBiomeSource.Entry> rules, Holder<Biome> fallback) {
        // List.copyOf fixes the order at construction time and rejects null entries, so later
        // changes to the caller's list cannot reorder the rules.
        this.rules = List.copyOf(rules);
        this.fallback = fallback;
        // Until a seed is bound, lookups use the unseeded entries.
        this.activeRules = this.rules;
    }

    public void bindWorldSeed(long worldSeed) {
        // The list is always rebuilt from the unseeded rules, so calling again with another seed
        // replaces the earlier seeding instead of stacking on it.
        this.activeRules = rules.stream()
                .map(e -> e.withWorldSeed(worldSeed))
                .toList();
        // bound is written after activeRules. Because both fields are volatile, a thread that
        // reads bound as true also sees the seeded list.
        this.bound = true;
    }

    public boolean isBound() {
        return bound;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // Reports every rule's biome plus the fallback, duplicates included. These are all the
        // biomes getNoiseBiome can return.
        return Stream.concat(rules.stream().map(OverrideBiomeSource.Entry::biome), Stream.of(fallback));
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return IsekaiBiomeSources.RULE.get();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        // One context is built per lookup and shared by every rule tested at this position; its
        // fourth argument is passed as null.
        ZoneContext ctx = new ZoneContext(quartX, quartY, quartZ, null, sampler);
        // Order decides ties: with two rules that both hold at a position, the earlier one wins.
        for (OverrideBiomeSource.Entry rule : activeRules) {
            if (rule.zone().test(quartX, quartY, quartZ, ctx)) return rule.biome();
        }
        return fallback;
    }
}
