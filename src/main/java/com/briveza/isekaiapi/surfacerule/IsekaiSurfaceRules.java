/*
 * Registers VanillaNetherSurfaceRule's codec in the material rule registry as
 * isekai_api:vanilla_nether_surface, the type name surface rule JSON uses to select it. Unlike the
 * other registers in this mod, the entry is the MapCodec itself, so the factory returns the codec
 * directly rather than a type wrapper.
 */
package com.briveza.isekaiapi.surfacerule;

import com.briveza.isekaiapi.IsekaiApi;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.ApiStatus;

/** Surface rule type isekai_api:vanilla_nether_surface. */
@ApiStatus.Internal
public final class IsekaiSurfaceRules {

    public static final DeferredRegister<MapCodec<? extends SurfaceRules.RuleSource>> RULES =
            DeferredRegister.create(BuiltInRegistries.MATERIAL_RULE, "isekai_api");

    public static final Supplier<MapCodec<VanillaNetherSurfaceRule>> VANILLA_NETHER_SURFACE =
            RULES.register("vanilla_nether_surface", () -> VanillaNetherSurfaceRule.CODEC);

    private IsekaiSurfaceRules() {
    }

    /**
     * Attaches the register to the mod bus. Until this has run, the registry has no entry under
     * this name for rule decoding to find.
     */
    public static void register(IEventBus modBus) {
        RULES.register(modBus);
        IsekaiApi.LOGGER.info("[Isekai] surface rules registered: vanilla_nether_surface");
    }
}
