/*
 * Registers three biome source codecs under the isekai_api namespace through one DeferredRegister.
 * On each level load it seeds whichever of them the server level's chunk generator uses. register
 * must receive the mod event bus before registries are built, because the sources' codec() methods
 * read the Supplier fields below. bindWorldSeed is found by the EventBusSubscriber annotation and
 * runs on the game event bus, separately from register.
 */
package com.briveza.isekaiapi.biomesource;

import com.briveza.isekaiapi.IsekaiApi;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.ApiStatus;

/**
 * Biome source types isekai_api:override, isekai_api:rule and isekai_api:climate_zones, and their seeding: each
 * server level binds the Isekai source of its generator to the world seed when it loads.
 */
@ApiStatus.Internal
@EventBusSubscriber(modid = "isekai_api")
public final class IsekaiBiomeSources {

    /**
     * Holds the registrations until register attaches this register to the mod bus; the suppliers
     * below resolve only after that.
     */
    public static final DeferredRegister<MapCodec<? extends BiomeSource>> BIOME_SOURCES =
            DeferredRegister.create(BuiltInRegistries.BIOME_SOURCE, "isekai_api");

    public static final Supplier<MapCodec<OverrideBiomeSource>> OVERRIDE =
            BIOME_SOURCES.register("override", () -> OverrideBiomeSource.CODEC);

    public static final Supplier<MapCodec<RuleBiomeSource>> RULE =
            BIOME_SOURCES.register("rule", () -> RuleBiomeSource.CODEC);

    public static final Supplier<MapCodec<ClimateZonesBiomeSource>> CLIMATE_ZONES =
            BIOME_SOURCES.register("climate_zones", () -> ClimateZonesBiomeSource.CODEC);

    private IsekaiBiomeSources() {
    }

    /**
     * Call once during mod construction; a second call would attach the same DeferredRegister to
     * the bus twice.
     */
    public static void register(IEventBus modBus) {
        BIOME_SOURCES.register(modBus);
        IsekaiApi.LOGGER.info("[Isekai] biome sources registered: override, rule, climate_zones");
    }

    @SubscribeEvent
    public static void bindWorldSeed(LevelEvent.Load event) {
        // Levels that are not ServerLevel instances are skipped, because the generator and world
        // seed are read only from the server side.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BiomeSource source = level.getChunkSource().getGenerator().getBiomeSource();
        // OverrideBiomeSource is checked first. ClimateZonesBiomeSource takes the RuleBiomeSource
        // branch because it extends it. Any other source type, vanilla ones included, is left as
        // it is.
        if (source instanceof OverrideBiomeSource override) override.bindWorldSeed(level.getSeed());
        else if (source instanceof RuleBiomeSource rule) rule.bindWorldSeed(level.getSeed());
    }
}
