// Stand-in for Minecraft's SurfaceRuleData: only what isekai_api calls, with a plain tree for the vanilla Nether's rules.
package net.minecraft.data.worldgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;

/** The vanilla surface rules; here the Nether's is a bedrock floor and roof, gravel on floors below y 32, netherrack. */
public final class SurfaceRuleData {
    private SurfaceRuleData() {
    }

    public static SurfaceRules.RuleSource nether() {
        // Minecraft's nether() also uses noise-placed soul sand, soul soil and gravel and graded
        // random bedrock edges, none of which is here.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.aboveBottom(1), 0)),
                        SurfaceRules.state(Blocks.BEDROCK.defaultBlockState())),
                SurfaceRules.ifTrue(SurfaceRules.yBlockCheck(VerticalAnchor.belowTop(0), 0),
                        SurfaceRules.state(Blocks.BEDROCK.defaultBlockState())),
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR,
                        SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.absolute(32), 0)),
                                SurfaceRules.state(Blocks.GRAVEL.defaultBlockState()))),
                SurfaceRules.state(Blocks.NETHERRACK.defaultBlockState()));
    }
}
