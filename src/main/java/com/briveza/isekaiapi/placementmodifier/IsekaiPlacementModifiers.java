/*
 * Holds the DeferredRegister of placement modifier types under the isekai_api namespace and its
 * four entries. Each entry is a type whose codec method returns the modifier class's CODEC. The
 * suppliers resolve only after register has attached the register to the mod bus and registration
 * has run. The modifiers' type() methods call get() on them, so those methods must not be used
 * earlier.
 */
package com.briveza.isekaiapi.placementmodifier;

import com.briveza.isekaiapi.IsekaiApi;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.ApiStatus;

/** Placement modifier types: isekai_api:biome_falloff, isekai_api:dimension_guard, isekai_api:fluid_edge,
 * isekai_api:spatial_predicate. */
@ApiStatus.Internal
public final class IsekaiPlacementModifiers {

    public static final DeferredRegister<PlacementModifierType<?>> MODIFIERS =
            DeferredRegister.create(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE, "isekai_api");

    /**
     * Two lambdas are nested here. The outer one is the deferred factory, and the inner one
     * implements PlacementModifierType's single codec method.
     */
    public static final Supplier<PlacementModifierType<BiomeFalloffModifier>> BIOME_FALLOFF =
            MODIFIERS.register("biome_falloff", () -> () -> BiomeFalloffModifier.CODEC);

    public static final Supplier<PlacementModifierType<DimensionGuardPlacementModifier>> DIMENSION_GUARD =
            MODIFIERS.register("dimension_guard", () -> () -> DimensionGuardPlacementModifier.CODEC);

    public static final Supplier<PlacementModifierType<FluidEdgeModifier>> FLUID_EDGE =
            MODIFIERS.register("fluid_edge", () -> () -> FluidEdgeModifier.CODEC);

    public static final Supplier<PlacementModifierType<SpatialPredicatePlacementModifier>> SPATIAL_PREDICATE =
            MODIFIERS.register("spatial_predicate", () -> () -> SpatialPredicatePlacementModifier.CODEC);

    private IsekaiPlacementModifiers() {
    }

    /**
     * Attaches the register to the given bus. Without this call, none of the four entries is
     * created and their suppliers have nothing to give.
     */
    public static void register(IEventBus modBus) {
        MODIFIERS.register(modBus);
        IsekaiApi.LOGGER.info("[Isekai] placement modifiers registered: biome_falloff, dimension_guard, fluid_edge, spatial_predicate");
    }
}
