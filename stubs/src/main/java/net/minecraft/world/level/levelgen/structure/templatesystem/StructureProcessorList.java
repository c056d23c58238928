// Stand-in for Minecraft's StructureProcessorList: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

/** An ordered list of processors ({@code worldgen/processor_list}). */
public class StructureProcessorList {
    private final List<StructureProcessor> list;

    public StructureProcessorList(List<StructureProcessor> list) {
        this.list = List.copyOf(list);
    }

    public List<StructureProcessor> list() {
        return list;
    }
}
