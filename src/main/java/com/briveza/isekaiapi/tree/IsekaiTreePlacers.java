/*
 * Declares two DeferredRegisters under isekai_api: one for trunk placer types, holding curved, and
 * one for foliage placer types, holding frond and none. Each entry wraps the placer class's CODEC
 * in the game's type object. A tree configuration names one of these types to pick the placer and
 * decode its fields. register attaches both registers to the mod bus.
 */
package com.briveza.isekaiapi.tree;

import com.briveza.isekaiapi.IsekaiApi;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacerType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.ApiStatus;

/** Trunk and foliage placer types: isekai_api:curved, isekai_api:frond, isekai_api:none. */
@ApiStatus.Internal
public final class IsekaiTreePlacers {

    public static final DeferredRegister<TrunkPlacerType<?>> TRUNK_PLACERS =
            DeferredRegister.create(BuiltInRegistries.TRUNK_PLACER_TYPE, "isekai_api");

    public static final DeferredRegister<FoliagePlacerType<?>> FOLIAGE_PLACERS =
            DeferredRegister.create(BuiltInRegistries.FOLIAGE_PLACER_TYPE, "isekai_api");

    /**
     * Unlike the placement modifier types, these type objects are built with their constructor,
     * which takes the codec as its argument.
     */
    public static final Supplier<TrunkPlacerType<CurvedTrunkPlacer>> CURVED =
            TRUNK_PLACERS.register("curved", () -> new TrunkPlacerType<>(CurvedTrunkPlacer.CODEC));

    public static final Supplier<FoliagePlacerType<FrondFoliagePlacer>> FROND =
            FOLIAGE_PLACERS.register("frond", () -> new FoliagePlacerType<>(FrondFoliagePlacer.CODEC));

    public static final Supplier<FoliagePlacerType<NoneFoliagePlacer>> NONE =
            FOLIAGE_PLACERS.register("none", () -> new FoliagePlacerType<>(NoneFoliagePlacer.CODEC));

    private IsekaiTreePlacers() {
    }

    /**
     * Both registers must be attached. If FOLIAGE_PLACERS were left out, a tree config naming
     * isekai_api:frond would find no such type.
     */
    public static void register(IEventBus modBus) {
        TRUNK_PLACERS.register(modBus);
        FOLIAGE_PLACERS.register(modBus);
        IsekaiApi.LOGGER.info("[Isekai] tree placers registered: curved, frond, none");
    }
}
