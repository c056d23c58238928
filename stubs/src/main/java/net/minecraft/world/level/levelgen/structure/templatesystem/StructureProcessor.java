// Stand-in for Minecraft's StructureProcessor: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerLevelAccessor;

/** Rewrites a template's block list while it is being placed. */
public abstract class StructureProcessor {
    protected abstract StructureProcessorType<?> getType();

    /**
     * Called once per placement with the raw (template-relative) and processed (world-position) infos;
     * returns the infos to place. The default keeps the processed list.
     */
    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level,
            BlockPos templatePos, BlockPos settingsPos, List<StructureTemplate.StructureBlockInfo> rawInfos,
            List<StructureTemplate.StructureBlockInfo> processedInfos, StructurePlaceSettings settings) {
        return processedInfos;
    }
}
