/*
 * Declares three DeferredRegisters under isekai_api, for structure types, structure piece types
 * and structure processor types. Each holds one entry: the grounded_template structure type, its
 * piece type and the leaf_distances processor type. register attaches all three to the mod bus,
 * and until then the suppliers hold nothing. Structure JSON names these types to select
 * GroundedTemplateStructure and LeafDistanceProcessor.
 */
package com.briveza.isekaiapi.structure;

import com.briveza.isekaiapi.IsekaiApi;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.ApiStatus;

/** Structure type, structure piece type and structure processor type of the grounded template. */
@ApiStatus.Internal
public final class IsekaiStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(BuiltInRegistries.STRUCTURE_TYPE, "isekai_api");

    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(BuiltInRegistries.STRUCTURE_PIECE, "isekai_api");

    public static final DeferredRegister<StructureProcessorType<?>> PROCESSORS =
            DeferredRegister.create(BuiltInRegistries.STRUCTURE_PROCESSOR, "isekai_api");

    /**
     * The inner lambda is the StructureType itself. Its single method returns the codec used to
     * decode structure entries of this type.
     */
    public static final Supplier<StructureType<GroundedTemplateStructure>> GROUNDED_TEMPLATE =
            STRUCTURE_TYPES.register("grounded_template", () -> () -> GroundedTemplateStructure.CODEC);

    /** One instance both makes new pieces and rebuilds saved ones. */
    public static final Supplier<StructurePieceType> GROUNDED_TEMPLATE_PIECE =
            PIECE_TYPES.register("grounded_template", GroundedTemplatePiece::pieceType);

    /**
     * Follows the same pattern as GROUNDED_TEMPLATE: the type hands out LeafDistanceProcessor's
     * codec for processor lists.
     */
    public static final Supplier<StructureProcessorType<LeafDistanceProcessor>> LEAF_DISTANCES =
            PROCESSORS.register("leaf_distances", () -> () -> LeafDistanceProcessor.CODEC);

    private IsekaiStructures() {
    }

    /**
     * Each register is attached on its own. Leaving one out leaves its entries unresolved while
     * the other two still work.
     */
    public static void register(IEventBus modBus) {
        STRUCTURE_TYPES.register(modBus);
        PIECE_TYPES.register(modBus);
        PROCESSORS.register(modBus);
        IsekaiApi.LOGGER.info("[Isekai] structures registered: grounded_template, grounded_template piece, leaf_distances");
    }
}
