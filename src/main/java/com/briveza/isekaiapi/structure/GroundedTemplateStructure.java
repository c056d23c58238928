/*
 * Picks, for each chunk, one weighted template plus a rotation and mirror. It then measures the
 * ground under that template's rotated footprint, centered on the chunk, and yields one
 * GroundedTemplatePiece only if the ground passes two gates. findGenerationPoint draws the
 * variant, rotation and mirror in that order from the context's random source, samples a
 * Footprint, and reports each rejection to StructureProbe. It then derives the piece origin from
 * the template's bounding box. The codec accepts the template as a bare id or a weighted list, and
 * every other field has a default.
 */
package com.briveza.isekaiapi.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.ApiStatus;

/**
 * Places a template on the ground.
 *
 * <p>It samples the surface heightmap over the prospective footprint, rejects
 * an origin whose lowest sample is within {@code clearance_above_fluid} of sea
 * level or whose relief exceeds {@code max_slope}, and sets the template at
 * the center height plus {@code vertical_offset}.
 */
@ApiStatus.Internal
public final class GroundedTemplateStructure extends Structure {
    /**
     * A direct holder of an empty processor list, used as the codec default when "processors" is
     * absent; it is not a registry entry.
     */
    public static final Holder<StructureProcessorList> NO_PROCESSORS = Holder.direct(
            new StructureProcessorList(List.of())
    );

    /**
     * One weighted template.
     *
     * @param weight selection weight among the structure's templates, > 0
     */
    public record Variant(ResourceLocation template, int weight) {
        /**
         * Weights must lie between 1 and 1024 and default to 1 when omitted.
         */
        public static final Codec<Variant> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        ResourceLocation.CODEC.fieldOf("template")
                                .forGetter(Variant::template),
                        Codec.intRange(1, 1024).optionalFieldOf("weight", 1)
                                .forGetter(Variant::weight)
                ).apply(instance, Variant::new)
        );

        /**
         * Gives weight 1, so a list holding only this variant encodes back to a bare id.
         */
        public Variant(ResourceLocation template) {
            this(template, 1);
        }
    }

    /**
     * How the drawn rotation is produced: a fixed rotation, or
     * {@code RANDOM} drawn from the structure's random source.
     */
    public enum RotationMode implements StringRepresentable {
        NONE("none", Rotation.NONE),

        CLOCKWISE_90("clockwise_90", Rotation.CLOCKWISE_90),

        CLOCKWISE_180("clockwise_180", Rotation.CLOCKWISE_180),

        COUNTERCLOCKWISE_90("counterclockwise_90", Rotation.COUNTERCLOCKWISE_90),

        /**
         * RANDOM carries a null fixed rotation; pick and sizingRotation test for that null to tell
         * it apart from the fixed modes.
         */
        RANDOM("random", null);

        public static final Codec<RotationMode> CODEC = StringRepresentable.fromEnum(RotationMode::values);

        private final String name;
        private final Rotation fixed;

        RotationMode(String name, Rotation fixed) {
            this.name = name;
            this.fixed = fixed;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        /**
         * Resolves the rotation to place with.
         */
        public Rotation pick(RandomSource random) {
            // A fixed mode returns its rotation without consuming a random draw; only RANDOM
            // advances the random source.
            return fixed != null ? fixed : Rotation.getRandom(random);
        }

        /**
         * The fixed rotation, or {@code Rotation.NONE} for {@code RANDOM}.
         */
        public Rotation sizingRotation() {
            return fixed != null ? fixed : Rotation.NONE;
        }
    }

    /**
     * How the drawn mirror is produced. See {@link RotationMode}.
     */
    public enum MirrorMode implements StringRepresentable {
        NONE("none", Mirror.NONE),

        LEFT_RIGHT("left_right", Mirror.LEFT_RIGHT),

        FRONT_BACK("front_back", Mirror.FRONT_BACK),

        RANDOM("random", null);

        public static final Codec<MirrorMode> CODEC = StringRepresentable.fromEnum(MirrorMode::values);

        private final String name;
        private final Mirror fixed;

        MirrorMode(String name, Mirror fixed) {
            this.name = name;
            this.fixed = fixed;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        /**
         * @see RotationMode#pick
         */
        public Mirror pick(RandomSource random) {
            // RANDOM chooses uniformly among all Mirror values, NONE included. Fixed modes consume
            // no draw.
            return fixed != null ? fixed : Util.getRandom(Mirror.values(), random);
        }
    }

    // A bare id is the single-template form; weighted sets need the list form.
    // The converter collapses back to a bare id when the set is a single entry
    // of weight 1, so the output round-trips
    private static final Codec<List<Variant>> TEMPLATES_CODEC = Codec.either(ResourceLocation.CODEC, Variant.CODEC.listOf())
            .xmap(
                    either -> either.map(id -> List.of(new Variant(id)), List::copyOf),
                    variants -> variants.size() == 1 && variants.get(0).weight() == 1
                            ? Either.left(variants.get(0).template())
                            : Either.right(variants)
            )
            // An empty list would leave pickVariant nothing to draw — reject
            // it at the decode boundary
            .validate(
                    variants -> variants.isEmpty()
                            ? DataResult.error(() -> "template: a list of variants must not be empty")
                            : DataResult.success(variants)
            );

    /**
     * Defaults when a field is absent are no processors, rotation and mirror none, clearance 2,
     * slope 4 and offset -3. An omitted vertical_offset therefore sets the template 3 blocks below
     * the center column's surface height.
     */
    public static final MapCodec<GroundedTemplateStructure> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    settingsCodec(instance),
                    TEMPLATES_CODEC.fieldOf("template")
                            .forGetter(structure -> structure.templates),
                    StructureProcessorType.LIST_CODEC
                            .optionalFieldOf("processors", NO_PROCESSORS)
                            .forGetter(structure -> structure.processors),
                    RotationMode.CODEC
                            .optionalFieldOf("rotation", RotationMode.NONE)
                            .forGetter(structure -> structure.rotation),
                    MirrorMode.CODEC
                            .optionalFieldOf("mirror", MirrorMode.NONE)
                            .forGetter(structure -> structure.mirror),
                    Codec.intRange(0, 64)
                            .optionalFieldOf("clearance_above_fluid", 2)
                            .forGetter(structure -> structure.clearanceAboveFluid),
                    Codec.intRange(0, 128)
                            .optionalFieldOf("max_slope", 4)
                            .forGetter(structure -> structure.maxSlope),
                    Codec.intRange(-32, 32)
                            .optionalFieldOf("vertical_offset", -3)
                            .forGetter(structure -> structure.verticalOffset)
            ).apply(
                    instance,
                    GroundedTemplateStructure::new
            )
    );

    private final List<Variant> templates;
    private final Holder<StructureProcessorList> processors;
    private final RotationMode rotation;
    private final MirrorMode mirror;
    private final int clearanceAboveFluid;
    private final int maxSlope;
    private final int verticalOffset;

    public GroundedTemplateStructure(
            StructureSettings settings,
            List<Variant> templates,
            Holder<StructureProcessorList> processors,
            RotationMode rotation,
            MirrorMode mirror,
            int clearanceAboveFluid,
            int maxSlope,
            int verticalOffset
    ) {
        super(settings);

        // The list is copied into an immutable list. Non-emptiness is checked only by
        // TEMPLATES_CODEC, so direct callers must pass at least one variant for pickVariant to
        // draw from.
        this.templates = List.copyOf(templates);
        this.processors = processors;
        this.rotation = rotation;
        this.mirror = mirror;
        this.clearanceAboveFluid = clearanceAboveFluid;
        this.maxSlope = maxSlope;
        this.verticalOffset = verticalOffset;
    }

    /**
     * Single-template, non-rotating, non-mirrored.
     */
    public GroundedTemplateStructure(
            StructureSettings settings,
            ResourceLocation template,
            Holder<StructureProcessorList> processors,
            int clearanceAboveFluid,
            int maxSlope,
            int verticalOffset
    ) {
        this(
                settings,
                List.of(new Variant(template)),
                processors,
                RotationMode.NONE,
                MirrorMode.NONE,
                clearanceAboveFluid,
                maxSlope,
                verticalOffset
        );
    }

    public List<Variant> templates() {
        return templates;
    }

    public Holder<StructureProcessorList> processors() {
        return processors;
    }

    public RotationMode rotation() {
        return rotation;
    }

    public MirrorMode mirror() {
        return mirror;
    }

    public int clearanceAboveFluid() {
        return clearanceAboveFluid;
    }

    public int maxSlope() {
        return maxSlope;
    }

    public int verticalOffset() {
        return verticalOffset;
    }

    @Override
    public StructureType<?> type() {
        return IsekaiStructures.GROUNDED_TEMPLATE.get();
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        // Footprint.sample takes the same chunk middle, so the footprint's center sample is the
        // column (cx, cz).
        int cx = chunkPos.getMiddleBlockX();
        int cz = chunkPos.getMiddleBlockZ();

        int seaLevel = context.chunkGenerator().getSeaLevel();

        // Drawn before the gates so the returned stub places what was tested
        Variant variant = pickVariant(context.random());
        // The draws come from one shared source in a fixed order: variant, rotation, mirror.
        // Reordering them changes which template and orientation a given world seed produces at a
        // chunk.
        Rotation drawnRotation = rotation.pick(context.random());
        Mirror drawnMirror = mirror.pick(context.random());

        StructureTemplate structureTemplate = context.structureTemplateManager().getOrCreate(variant.template());

        // Sized along the same axes the piece will be placed on
        Vec3i size = structureTemplate.getSize(drawnRotation);
        // The footprint's half-extents come from the rotated size, so a 90-degree turn swaps the X
        // and Z extents that the corners are sampled at.
        Footprint footprint = Footprint.sample(
                context.chunkGenerator(),
                context.heightAccessor(),
                context.randomState(),
                chunkPos,
                size
        );
        // The center column's first free height serves both as the stub's y and as the base of the
        // piece's y.
        int groundHeight = footprint.center();

        // Reject footprints dipping to within the clearance of sea level
        if (footprint.min() <= seaLevel + clearanceAboveFluid) {
            // For example, with sea level 63 and the default clearance 2, any sample at or below
            // 65 rejects the origin, while a lowest sample of 66 passes.
            StructureProbe.reject(StructureProbe.Gate.CLEARANCE_ABOVE_FLUID);
            return Optional.empty();
        }

        if (footprint.spread() > maxSlope) {
            // For example, samples of 70, 72, 68, 71 and 73 give a spread of 5, which exceeds the
            // default max_slope of 4 and rejects the origin.
            StructureProbe.reject(StructureProbe.Gate.MAX_SLOPE);
            return Optional.empty();
        }

        // These are integer halves of the rotated size, so a width of 9 gives 4 and the corners
        // sit at cx - 4 and cx + 4.
        int halfX = footprint.halfX();
        int halfZ = footprint.halfZ();

        // Anchored on the template's own minimum corner after rotation and
        // mirroring, so that corner lands on the footprint's north-west corner
        BoundingBox boundingBox = structureTemplate.getBoundingBox(
                BlockPos.ZERO,
                drawnRotation,
                BlockPos.ZERO,
                drawnMirror
        );
        // Rotating about the zero pivot can leave the box minimum off zero, so that offset is
        // subtracted. For example, with halfX 4 and a rotated minX of -8, x becomes cx + 4, which
        // puts the box's minimum x at cx - 4. Y is ground plus offset, so 70 with -3 gives 67.
        BlockPos cornerPos = new BlockPos(
                cx - halfX - boundingBox.minX(),
                groundHeight + verticalOffset,
                cz - halfZ - boundingBox.minZ()
        );

        // The stub is positioned at the center column's ground height without the vertical offset,
        // which applies only to the piece. The processor holder is resolved to its list at this
        // point.
        return Optional.of(
                new GenerationStub(
                        new BlockPos(
                                cx,
                                groundHeight,
                                cz
                        ),
                        builder -> builder.addPiece(
                                new GroundedTemplatePiece(
                                        context.structureTemplateManager(),
                                        variant.template(),
                                        cornerPos,
                                        drawnRotation,
                                        drawnMirror,
                                        processors.value().list()
                                )
                        )
                )
        );
    }

    /**
     * Weighted draw from the structure's random source.
     */
    private Variant pickVariant(RandomSource random) {
        // With a single variant no random value is drawn. Going from one variant to two therefore
        // also shifts the rotation and mirror draws that follow.
        if (templates.size() == 1) {
            return templates.get(0);
        }

        int totalWeight = 0;

        for (Variant variant : templates) {
            totalWeight += variant.weight();
        }

        // For example, weights 3 and 1 give a total of 4 and a roll from 0 to 3. Rolls 0 to 2 go
        // negative after subtracting 3 and pick the first variant. Roll 3 reaches 0, then -1, and
        // picks the second, giving odds of 3 in 4 and 1 in 4.
        int roll = random.nextInt(totalWeight);

        for (Variant variant : templates) {
            roll -= variant.weight();

            if (roll < 0) {
                return variant;
            }
        }

        // Unreachable: `roll` is bounded by `totalWeight`
        return templates.get(templates.size() - 1);
    }
}
