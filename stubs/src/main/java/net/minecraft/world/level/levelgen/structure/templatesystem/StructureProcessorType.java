// Stand-in for Minecraft's StructureProcessorType: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

/** Registry entry ({@code worldgen/structure_processor}) holding a processor's codec. */
public interface StructureProcessorType<P extends StructureProcessor> {
    /** One processor: dispatches on {@code "processor_type"}. */
    Codec<StructureProcessor> SINGLE_CODEC = BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec()
            .dispatch("processor_type", StructureProcessor::getType, StructureProcessorType::codec);

    /** A processor list: {@code {"processors": [...]}} or a bare list; encodes to the object form. */
    Codec<StructureProcessorList> DIRECT_CODEC = Codec.either(
                    SINGLE_CODEC.listOf().fieldOf("processors").codec(), SINGLE_CODEC.listOf())
            .xmap(either -> new StructureProcessorList(either.map(l -> l, l -> l)),
                    list -> Either.<List<StructureProcessor>, List<StructureProcessor>>left(list.list()));

    /** A processor-list id or an inline list. */
    Codec<Holder<StructureProcessorList>> LIST_CODEC =
            RegistryFileCodec.create(Registries.PROCESSOR_LIST, DIRECT_CODEC);

    MapCodec<P> codec();
}
