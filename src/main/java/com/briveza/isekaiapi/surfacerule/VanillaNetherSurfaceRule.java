/*
 * Provides the vanilla Nether surface rules as one serializable rule source; it carries no data,
 * so it serializes as an empty map, and each application hands the context to the rule tree from
 * VanillaNetherSurface.
 */
package com.briveza.isekaiapi.surfacerule;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.jetbrains.annotations.ApiStatus;

/**
 * The vanilla Nether surface rules as a serializable surface rule source.
 */
@ApiStatus.Internal
public enum VanillaNetherSurfaceRule implements SurfaceRules.RuleSource {
	INSTANCE;

	/**
	 * A unit codec writes no fields and always decodes back to INSTANCE.
	 */
	public static final MapCodec<VanillaNetherSurfaceRule> CODEC = MapCodec.unit(INSTANCE);

	@Override
	public KeyDispatchDataCodec<? extends SurfaceRules.RuleSource> codec() {
		return new KeyDispatchDataCodec<>(CODEC);
	}

	@Override
	public SurfaceRules.SurfaceRule apply(SurfaceRules.Context context) {
		// The tree is fetched on each call and applied to this context.
		return VanillaNetherSurface.tree().apply(context);
	}

	@Override
	public String toString() {
		return "isekai_api:vanilla_nether_surface";
	}
}
