package com.briveza.isekaiapi.surfacerule;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;

import org.jetbrains.annotations.ApiStatus;

/**
 * The Nether's surface as a rule tree: a bedrock floor and roof, gravel on the floors below the lava sea, and
 * netherrack everywhere else.
 */
@ApiStatus.Internal
public final class VanillaNetherSurface {

    private static final SurfaceRules.RuleSource TREE = SurfaceRules.sequence(
            SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.aboveBottom(1), 0)),
                    SurfaceRules.state(Blocks.BEDROCK.defaultBlockState())),
            SurfaceRules.ifTrue(SurfaceRules.yBlockCheck(VerticalAnchor.belowTop(0), 0),
                    SurfaceRules.state(Blocks.BEDROCK.defaultBlockState())),
            SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR,
                    SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.absolute(32), 0)),
                            SurfaceRules.state(Blocks.GRAVEL.defaultBlockState()))),
            SurfaceRules.state(Blocks.NETHERRACK.defaultBlockState()));

    private VanillaNetherSurface() {}

    public static SurfaceRules.RuleSource tree() {
        return TREE;
    }
}
