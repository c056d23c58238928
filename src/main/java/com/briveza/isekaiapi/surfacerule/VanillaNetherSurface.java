/*
 * Builds the game's Nether surface rule tree once, when the class loads. tree() hands out that
 * single instance, so every caller shares one rule tree.
 */
package com.briveza.isekaiapi.surfacerule;

import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.jetbrains.annotations.ApiStatus;

/** The Nether's surface as a rule tree: the game's own Nether surface rules. */
@ApiStatus.Internal
public final class VanillaNetherSurface {

    private static final SurfaceRules.RuleSource TREE = SurfaceRuleData.nether();

    private VanillaNetherSurface() {}

    public static SurfaceRules.RuleSource tree() {
        return TREE;
    }
}
