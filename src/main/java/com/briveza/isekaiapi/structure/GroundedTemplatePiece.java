/*
 * Places one template as a structure piece and stores its rotation, mirror and processor list in
 * the saved tag alongside the base template data. The generation constructor receives these values
 * directly. The tag constructor decodes each one from its key and falls back to no rotation, no
 * mirror and an empty processor list when a key is missing or does not parse. Both constructors
 * build their placement settings through settings, so a piece rebuilt from disk gets the same
 * settings it was created with. pieceType exposes the tag constructor as the loader for saved
 * pieces.
 */
package com.briveza.isekaiapi.structure;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jetbrains.annotations.ApiStatus;

/**
 * The single piece placed by {@link GroundedTemplateStructure}.
 *
 * <p>A {@code TemplateStructurePiece} that also persists its rotation, mirror
 * and processors in the saved tag, so a piece reloaded from disk is placed
 * with the same settings it was generated with.
 */
@ApiStatus.Internal
public final class GroundedTemplatePiece extends TemplateStructurePiece {
    /**
     * Key for the encoded processor list. addAdditionalSaveData writes it only when encoding
     * succeeds, so readers must handle its absence.
     */
    private static final String PROCESSORS_KEY = "isekai_processors";

    /**
     * Key for the encoded rotation, read back by the tag constructor.
     */
    private static final String ROTATION_KEY = "isekai_rotation";

    /**
     * Key for the encoded mirror, read back by the tag constructor.
     */
    private static final String MIRROR_KEY = "isekai_mirror";

    /**
     * The three values are also held here because the base class only receives them folded into
     * StructurePlaceSettings, and addAdditionalSaveData needs them separately to write them out.
     */
    private final Rotation rotation;
    private final Mirror mirror;
    private final List<StructureProcessor> processors;

    /**
     * @param templatePos the template origin, already offset for the drawn
     *                    rotation
     */
    public GroundedTemplatePiece(
            StructureTemplateManager templateManager,
            ResourceLocation template,
            BlockPos templatePos,
            Rotation rotation,
            Mirror mirror,
            List<StructureProcessor> processors
    ) {
        // The template id is passed twice: as the location to load and, in its string form, as the
        // template name. The depth argument is 0.
        super(
                IsekaiStructures.GROUNDED_TEMPLATE_PIECE.get(),
                0,
                templateManager,
                template,
                template.toString(),
                settings(rotation, mirror, processors),
                templatePos
        );

        this.rotation = rotation;
        this.mirror = mirror;
        this.processors = processors;
    }

    /**
     * @see IsekaiStructures#GROUNDED_TEMPLATE_PIECE
     */
    public GroundedTemplatePiece(
            StructureTemplateManager templateManager,
            CompoundTag tag
    ) {
        // The settings lambda cannot read this piece's fields, because they are assigned only
        // after super returns. It therefore decodes the three keys itself, with the same defaults
        // as the assignments below. Both paths must stay in step, or the placed piece and what it
        // saves next would differ.
        super(
                IsekaiStructures.GROUNDED_TEMPLATE_PIECE.get(),
                tag,
                templateManager,
                template -> settings(
                        decode(Rotation.CODEC, tag.get(ROTATION_KEY))
                                .orElse(Rotation.NONE),
                        decode(Mirror.CODEC, tag.get(MIRROR_KEY))
                                .orElse(Mirror.NONE),
                        decode(StructureProcessorType.DIRECT_CODEC, tag.get(PROCESSORS_KEY))
                                .map(StructureProcessorList::list)
                                .orElse(List.of())
                )
        );

        // The same keys are decoded a second time to fill the fields that addAdditionalSaveData
        // writes back out.
        this.rotation = decode(Rotation.CODEC, tag.get(ROTATION_KEY))
                .orElse(Rotation.NONE);
        this.mirror = decode(Mirror.CODEC, tag.get(MIRROR_KEY))
                .orElse(Mirror.NONE);
        this.processors = decode(StructureProcessorType.DIRECT_CODEC, tag.get(PROCESSORS_KEY))
                .map(StructureProcessorList::list)
                .orElse(List.of());
    }

    private static StructurePlaceSettings settings(
            Rotation rotation,
            Mirror mirror,
            List<StructureProcessor> processors
    ) {
        // Rotation and mirror are set first; each processor is then appended.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(mirror);

        // Processors are added in list order, the same order they are saved in and decoded from.
        processors.forEach(settings::addProcessor);

        return settings;
    }

    /**
     * Gives empty both for a missing key, where tag.get returns null, and for a value the codec
     * rejects; result() discards the error message. For example, a tag with no isekai_rotation key
     * decodes to empty, and the callers then use Rotation.NONE.
     */
    private static <T> Optional<T> decode(Codec<T> codec, Tag raw) {
        if (raw == null) {
            return Optional.empty();
        }

        return codec.parse(NbtOps.INSTANCE, raw).result();
    }

    @Override
    protected void addAdditionalSaveData(
            StructurePieceSerializationContext context,
            CompoundTag tag
    ) {
        // The base data is written first, and the three extra keys are added to the same tag.
        super.addAdditionalSaveData(context, tag);

        // If the rotation cannot be encoded, a literal "none" string is stored instead, so the key
        // is always present.
        tag.put(
                ROTATION_KEY,
                Rotation.CODEC.encodeStart(NbtOps.INSTANCE, rotation)
                        .result()
                        .orElseGet(() -> StringTag.valueOf("none"))
        );
        tag.put(
                MIRROR_KEY,
                Mirror.CODEC.encodeStart(NbtOps.INSTANCE, mirror)
                        .result()
                        .orElseGet(() -> StringTag.valueOf("none"))
        );
        // Unlike rotation and mirror, this key has no fallback. A failed encode leaves it out, and
        // a reload then uses an empty processor list.
        StructureProcessorType.DIRECT_CODEC.encodeStart(
                NbtOps.INSTANCE,
                new StructureProcessorList(processors)
        ).result().ifPresent(encoded -> tag.put(PROCESSORS_KEY, encoded));
    }

    @Override
    protected void handleDataMarker(
            String data,
            BlockPos pos,
            ServerLevelAccessor level,
            RandomSource random,
            BoundingBox box
    ) {
        // Data markers are ignored
    }

    /**
     * @see IsekaiStructures#GROUNDED_TEMPLATE_PIECE
     */
    @ApiStatus.Internal
    public static StructurePieceType.StructureTemplateType pieceType() {
        // The method reference matches the (template manager, tag) constructor, the shape
        // StructureTemplateType uses to rebuild saved pieces.
        return GroundedTemplatePiece::new;
    }
}
