package com.briveza.isekaiapi.biomesource;

import com.briveza.isekaiapi.api.biomesource.BiomeZone;
import com.briveza.isekaiapi.api.biomesource.ZoneContext;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import org.jetbrains.annotations.ApiStatus;

/**
 * Overlays {@link Entry overrides} on another biome source: overrides are
 * checked first in declaration order, and the base biome is used when none
 * matches.
 *
 * <p>Binding mirrors {@link RuleBiomeSource}: {@code bindWorldSeed} re-seeds
 * every override, delegates to the base when it is seed-bound, and
 * {@link #isBound()} reports fully-bound only then.
 *
 * <p>{@link #getNoiseBiome} gives override checks access to the base biome
 * through a {@link ZoneContext}; the fallback reuses
 * {@link ZoneContext#cachedBaseBiome()} when present and otherwise asks the
 * base source directly.
 */
@ApiStatus.Internal
public class OverrideBiomeSource extends BiomeSource {

    /** One override rule: where it applies and the biome it yields. */
    public record Entry(BiomeZone zone, Holder<Biome> biome) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                        BiomeZone.CODEC.fieldOf("zone").forGetter(Entry::zone),
                        Biome.CODEC.fieldOf("biome").forGetter(Entry::biome))
                .apply(i, Entry::new));

        /** This entry with its zone bound to the world seed. */
        public Entry withWorldSeed(long worldSeed) {
            return new Entry(zone.withWorldSeed(worldSeed), biome);
        }
    }

    public static final MapCodec<OverrideBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    BiomeSource.CODEC.fieldOf("base").forGetter(s -> s.base),
                    Entry.CODEC.listOf().fieldOf("overrides").forGetter(s -> s.overrides))
            .apply(i, OverrideBiomeSource::new));

    private final BiomeSource base;
    private final List<Entry> overrides;
    private volatile List<Entry> activeOverrides;
    private volatile boolean bound;

    public OverrideBiomeSource(BiomeSource base, List<Entry> overrides) {
        this.base = base;
        // List.copyOf keeps an unmodifiable snapshot, so later edits to the caller's list have no
        // effect here, and a null entry throws at construction.
        this.overrides = List.copyOf(overrides);
        // Starts out unseeded so lookups work before any seed is bound. The codec always writes
        // the unseeded overrides field.
        this.activeOverrides = this.overrides;
    }

    /** Seeds every override zone and the base (when seed-bound). */
    public void bindWorldSeed(long worldSeed) {
        // Builds a fresh list and publishes it with one volatile write, so a concurrent
        // getNoiseBiome sees either the old list or the new one, never a half-built one.
        this.activeOverrides = overrides.stream()
                .map(e -> e.withWorldSeed(worldSeed))
                .toList();
        this.bound = true;
        // Only the Isekai base types are re-seeded. Any other base is treated as needing no seed.
        if (base instanceof RuleBiomeSource rule) rule.bindWorldSeed(worldSeed);
        else if (base instanceof OverrideBiomeSource nested) nested.bindWorldSeed(worldSeed);
    }

    public boolean isBound() {
        // True only when this source and every nested seed-bound base in the chain are bound.
        if (!bound) return false;
        if (base instanceof RuleBiomeSource rule) return rule.isBound();
        if (base instanceof OverrideBiomeSource nested) return nested.isBound();
        return true;
    }

    public BiomeSource base() {
        return base;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // Seeding replaces only the zone, so the unseeded list yields the same biomes.
        return Stream.concat(base.possibleBiomes().stream(), overrides.stream().map(Entry::biome));
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return IsekaiBiomeSources.OVERRIDE.get();
    }

    @Override
    public void addDebugInfo(List<String> info, BlockPos pos, Climate.Sampler sampler) {
        base.addDebugInfo(info, pos, sampler);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        // The base biome is fetched only if a zone test asks for it, through the context.
        ZoneContext ctx = new ZoneContext(quartX, quartY, quartZ,
                (qx, qy, qz) -> base.getNoiseBiome(qx, qy, qz, sampler), sampler);
        // First match wins, so declaration order sets priority.
        for (Entry entry : activeOverrides) {
            if (entry.zone().test(quartX, quartY, quartZ, ctx)) return entry.biome();
        }
        // Reuses a base biome already sampled during zone tests instead of asking the base a
        // second time.
        return ctx.cachedBaseBiome().orElseGet(() -> base.getNoiseBiome(quartX, quartY, quartZ, sampler));
    }
}
