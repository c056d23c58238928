/*
 * Builds blockstate JSON, block models and item models for each wood set in the list whose id
 * namespace equals this provider's mod id. Each entry is wrapped in a WoodGen, and every WoodPart
 * that WoodGen reports as present is sent to one per-part method. Each per-part method first asks
 * WoodGen for a custom model under a string key and builds a default through models() only when
 * that lookup returns null. Render types are set only on generated models, and the value comes
 * from WoodGen. Item models either use a block model as their parent or are flat item/generated
 * sprites.
 */
package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.ApiStatus;

/**
 * Generates blockstate JSON, block models, and item models for every
 * registered {@link WoodEntry} whose set lives in this provider's namespace.
 *
 * <p>Where a custom model is supplied for a part, it is used instead of the
 * generated one.</p>
 */
@ApiStatus.Internal
public final class WoodBlockStateProvider extends BlockStateProvider {

    /**
     * These are default render types handed to applyRenderType; the value actually written is
     * whatever gen.renderType(part, default) returns, and a null result writes none.
     */
    private static final String CUTOUT = "minecraft:cutout";
    private static final String CUTOUT_MIPPED = "minecraft:cutout_mipped";

    /**
     * This holds the provider's mod id, compared against each set id's namespace in
     * registerStatesAndModels.
     */
    private final String namespace;
    /**
     * The list is kept as passed and is iterated once, when the provider runs.
     */
    private final List<WoodEntry> entries;

    public WoodBlockStateProvider(PackOutput output, String modId,
                                  ExistingFileHelper existingFileHelper,
                                  List<WoodEntry> entries) {
        super(output, modId, existingFileHelper);
        this.namespace = modId;
        this.entries = entries;
    }

    @Override
    protected void registerStatesAndModels() {
        for (WoodEntry entry : entries) {
            // skip sets owned by another namespace
            if (!entry.set().id().getNamespace().equals(namespace)) continue;
            // A fresh WoodGen is built per entry and given the model provider's existing-file
            // helper.
            WoodGen gen = new WoodGen(entry, models().existingFileHelper);
            // The loop runs over all WoodPart values in declaration order, and has(part) decides
            // which ones are generated for this set.
            for (WoodPart part : WoodPart.values()) {
                if (gen.has(part)) generate(gen, part);
            }
        }
    }

    private void generate(WoodGen gen, WoodPart part) {
        // Paired parts share one method that receives the part. Any part not listed falls to
        // default and produces no output here.
        switch (part) {
            case LOG, STRIPPED_LOG -> log(gen, part);
            case WOOD, STRIPPED_WOOD -> wood(gen, part);
            case PLANKS -> planks(gen);
            case STAIRS -> stairs(gen);
            case SLAB -> slab(gen);
            case FENCE -> fence(gen);
            case FENCE_GATE -> fenceGate(gen);
            case DOOR -> door(gen);
            case TRAPDOOR -> trapdoor(gen);
            case BUTTON -> button(gen);
            case PRESSURE_PLATE -> pressurePlate(gen);
            case SIGN -> sign(gen);
            case HANGING_SIGN -> hangingSign(gen);
            case LEAVES -> leaves(gen);
            case SAPLING -> sapling(gen);
            case POTTED_SAPLING -> pottedSapling(gen);
            // Boats get only a flat item sprite; no blockstate or block model is written.
            case BOAT, CHEST_BOAT -> itemGenerated(gen, part);
            default -> {}
        }
    }

    // ==================== logs / wood ====================

    private void log(WoodGen gen, WoodPart part) {
        // has(part) already gated this, so orElseThrow only fires if the two disagree. pillar's
        // cast fails if the block is not a RotatedPillarBlock.
        RotatedPillarBlock block = gen.pillar(part).orElseThrow();
        // The model name is the block's registry path, so a block "modid:maple_log" yields models
        // "maple_log" and "maple_log_horizontal".
        String path = blockPath(block);
        ResourceLocation side = gen.texture(part, "side");
        ResourceLocation end = gen.texture(part, "end");

        // The custom model lookup uses the keys "vertical" and "horizontal". A null result falls
        // back to a cube column built from WoodGen's side and end textures.
        ModelFile vertical = gen.model(part, "vertical");
        if (vertical == null) vertical = models().cubeColumn(path, side, end);
        ModelFile horizontal = gen.model(part, "horizontal");
        if (horizontal == null) horizontal = models().cubeColumnHorizontal(path + "_horizontal", side, end);

        // axisBlock uses the vertical model for axis=y and rotates the horizontal model for x and
        // z.
        axisBlock(block, vertical, horizontal);
        // The item model reuses the upright block model as its parent.
        itemModels().getBuilder(path).parent(vertical);
    }

    private void wood(WoodGen gen, WoodPart part) {
        RotatedPillarBlock block = gen.pillar(part).orElseThrow();
        String path = blockPath(block);
        ResourceLocation side = gen.texture(part, "side");
        ResourceLocation end = gen.texture(part, "end");

        // A wood block has one model for all three axes. It shares the "vertical" override key
        // with logs and is built as a cube column when absent.
        ModelFile all = gen.model(part, "vertical");
        if (all == null) all = models().cubeColumn(path, side, end);

        axisBlock(block, all, all);
        itemModels().getBuilder(path).parent(all);
    }

    // ==================== planks / stairs / slabs ====================

    private void planks(WoodGen gen) {
        Block block = gen.block(WoodPart.PLANKS).orElseThrow();
        String path = blockPath(block);
        ModelFile model = gen.model(WoodPart.PLANKS, "default");
        if (model == null) model = models().cubeAll(path, gen.texture(WoodPart.PLANKS, "default"));
        // simpleBlockWithItem writes a single-variant blockstate and an item model whose parent is
        // the block model.
        simpleBlockWithItem(block, model);
    }

    private void stairs(WoodGen gen) {
        StairBlock block = gen.stairs().orElseThrow();
        String path = blockPath(block);
        // One texture fills the bottom, top and side slots of all three stair models.
        ResourceLocation texture = gen.texture(WoodPart.STAIRS, "default");

        // The custom model keys are "default", "inner" and "outer". Generated names are path,
        // path_inner and path_outer.
        ModelFile base = gen.model(WoodPart.STAIRS, "default");
        if (base == null) base = models().stairs(path, texture, texture, texture);
        ModelFile inner = gen.model(WoodPart.STAIRS, "inner");
        if (inner == null) inner = models().stairsInner(path + "_inner", texture, texture, texture);
        ModelFile outer = gen.model(WoodPart.STAIRS, "outer");
        if (outer == null) outer = models().stairsOuter(path + "_outer", texture, texture, texture);

        // stairsBlock picks base, inner or outer by the stair shape and rotates it by facing and
        // half.
        stairsBlock(block, base, inner, outer);
        itemModels().getBuilder(path).parent(base);
    }

    private void slab(WoodGen gen) {
        SlabBlock block = gen.slab().orElseThrow();
        String path = blockPath(block);
        ResourceLocation texture = gen.texture(WoodPart.SLAB, "default");

        // The custom model keys are "default", "top" and "double". Only the first two are named
        // after the slab path when generated.
        ModelFile bottom = gen.model(WoodPart.SLAB, "default");
        if (bottom == null) bottom = models().slab(path, texture, texture, texture);
        ModelFile top = gen.model(WoodPart.SLAB, "top");
        if (top == null) top = models().slabTop(path + "_top", texture, texture, texture);
        ModelFile full = gen.model(WoodPart.SLAB, "double");
        // The double slab has no fixed name and is resolved in doubleSlabModel.
        if (full == null) full = doubleSlabModel(gen, texture);

        // slabBlock maps type=bottom, top and double to the three models in that order.
        slabBlock(block, bottom, top, full);
        itemModels().getBuilder(path).parent(bottom);
    }

    private ModelFile doubleSlabModel(WoodGen gen, ResourceLocation fallbackSide) {
        // When the set has planks, the double slab points at "namespace:block/<planks path>"
        // instead of building a model of its own.
        Block planks = gen.block(WoodPart.PLANKS).orElse(null);
        if (planks != null) return models().getExistingFile(blockModel(planks));
        // With no planks, a plain cube from the slab texture is used, under its own name so it
        // does not overwrite the bottom slab model.
        return models().cubeAll(gen.path(WoodPart.SLAB) + "_double", fallbackSide);
    }

    // ==================== fences / gates / doors / trapdoors ====================

    private void fence(WoodGen gen) {
        // The fence has separate post, side and inventory models, each with its own override key.
        FenceBlock block = gen.fence().orElseThrow();
        String path = blockPath(block);
        ResourceLocation texture = gen.texture(WoodPart.FENCE, "default");

        ModelFile post = gen.model(WoodPart.FENCE, "post");
        if (post == null) post = models().fencePost(path + "_post", texture);
        ModelFile side = gen.model(WoodPart.FENCE, "side");
        if (side == null) side = models().fenceSide(path + "_side", texture);

        // fourWayBlock always places the post and adds the side model, rotated, for each connected
        // direction.
        fourWayBlock(block, post, side);

        // The item uses a dedicated inventory model rather than the post or side.
        ModelFile inventory = gen.model(WoodPart.FENCE, "inventory");
        if (inventory == null) inventory = models().fenceInventory(path + "_inventory", texture);
        itemModels().getBuilder(path).parent(inventory);
    }

    private void fenceGate(WoodGen gen) {
        FenceGateBlock block = gen.fenceGate().orElseThrow();
        String path = blockPath(block);
        ResourceLocation texture = gen.texture(WoodPart.FENCE_GATE, "default");

        // There are four gate models: closed and open, plus the lowered in-wall variants.
        // fenceGateBlock selects among them by the open and in_wall properties.
        ModelFile gate = gen.model(WoodPart.FENCE_GATE, "default");
        if (gate == null) gate = models().fenceGate(path, texture);
        ModelFile open = gen.model(WoodPart.FENCE_GATE, "open");
        if (open == null) open = models().fenceGateOpen(path + "_open", texture);
        ModelFile wall = gen.model(WoodPart.FENCE_GATE, "wall");
        if (wall == null) wall = models().fenceGateWall(path + "_wall", texture);
        ModelFile wallOpen = gen.model(WoodPart.FENCE_GATE, "wall_open");
        if (wallOpen == null) wallOpen = models().fenceGateWallOpen(path + "_wall_open", texture);

        fenceGateBlock(block, gate, open, wall, wallOpen);
        itemModels().getBuilder(path).parent(gate);
    }

    private void door(WoodGen gen) {
        DoorBlock block = gen.door().orElseThrow();
        String path = blockPath(block);
        // All eight door models share the same bottom and top textures.
        ResourceLocation bottom = gen.texture(WoodPart.DOOR, "bottom");
        ResourceLocation top = gen.texture(WoodPart.DOOR, "top");

        // Each key serves as both the override key and the selector in doorModel, and the
        // generated name is path plus "_" plus the key.
        ModelFile bl = doorModel(gen, "bottom_left", path + "_bottom_left", bottom, top);
        ModelFile blOpen = doorModel(gen, "bottom_left_open", path + "_bottom_left_open", bottom, top);
        ModelFile br = doorModel(gen, "bottom_right", path + "_bottom_right", bottom, top);
        ModelFile brOpen = doorModel(gen, "bottom_right_open", path + "_bottom_right_open", bottom, top);
        ModelFile tl = doorModel(gen, "top_left", path + "_top_left", bottom, top);
        ModelFile tlOpen = doorModel(gen, "top_left_open", path + "_top_left_open", bottom, top);
        ModelFile tr = doorModel(gen, "top_right", path + "_top_right", bottom, top);
        ModelFile trOpen = doorModel(gen, "top_right_open", path + "_top_right_open", bottom, top);

        doorBlock(block, bl, blOpen, br, brOpen, tl, tlOpen, tr, trOpen);
        // The door item is a flat sprite, not one of the block models.
        itemGenerated(gen, WoodPart.DOOR);
    }

    /**
     * An override is returned unchanged, with no render type applied. A generated model gets the
     * type from WoodGen, with CUTOUT as the default. A key outside the eight cases throws
     * IllegalArgumentException.
     */
    private ModelFile doorModel(WoodGen gen, String key, String name, ResourceLocation bottom, ResourceLocation top) {
        ModelFile override = gen.model(WoodPart.DOOR, key);
        if (override != null) return override;
        BlockModelBuilder model = switch (key) {
            case "bottom_left" -> models().doorBottomLeft(name, bottom, top);
            case "bottom_left_open" -> models().doorBottomLeftOpen(name, bottom, top);
            case "bottom_right" -> models().doorBottomRight(name, bottom, top);
            case "bottom_right_open" -> models().doorBottomRightOpen(name, bottom, top);
            case "top_left" -> models().doorTopLeft(name, bottom, top);
            case "top_left_open" -> models().doorTopLeftOpen(name, bottom, top);
            case "top_right" -> models().doorTopRight(name, bottom, top);
            case "top_right_open" -> models().doorTopRightOpen(name, bottom, top);
            default -> throw new IllegalArgumentException("unknown door model " + key);
        };
        applyRenderType(gen, WoodPart.DOOR, model, CUTOUT);
        return model;
    }

    private void trapdoor(WoodGen gen) {
        TrapDoorBlock block = gen.trapdoor().orElseThrow();
        String path = blockPath(block);
        ResourceLocation texture = gen.texture(WoodPart.TRAPDOOR, "default");

        // The boolean picks the generator for the keys that are not "open". For example, ("top",
        // true) reaches default and calls trapdoorTop, while ("bottom", false) calls
        // trapdoorBottom.
        ModelFile bottom = trapdoorModel(gen, "bottom", path + "_bottom", texture, false);
        ModelFile top = trapdoorModel(gen, "top", path + "_top", texture, true);
        ModelFile open = trapdoorModel(gen, "open", path + "_open", texture, false);

        // The final false is trapdoorBlock's orientable flag.
        trapdoorBlock(block, bottom, top, open, false);
        // The item model's parent is the bottom model.
        itemModels().getBuilder(path).parent(bottom);
    }

    private ModelFile trapdoorModel(WoodGen gen, String key, String name, ResourceLocation texture, boolean top) {
        ModelFile override = gen.model(WoodPart.TRAPDOOR, key);
        if (override != null) return override;
        // Only "open" has its own case. Both other keys go through default, where the top flag
        // decides.
        ModelBuilder<?> model = switch (key) {
            case "open" -> models().trapdoorOpen(name, texture);
            default -> top ? models().trapdoorTop(name, texture) : models().trapdoorBottom(name, texture);
        };
        applyRenderType(gen, WoodPart.TRAPDOOR, model, CUTOUT);
        return model;
    }

    // ==================== buttons / pressure plates ====================

    private void button(WoodGen gen) {
        ButtonBlock block = gen.button().orElseThrow();
        String path = blockPath(block);
        ResourceLocation texture = gen.texture(WoodPart.BUTTON, "default");

        // The custom model keys are "default", "pressed" and "inventory", and the generated names
        // follow the same suffix pattern.
        ModelFile button = gen.model(WoodPart.BUTTON, "default");
        if (button == null) button = models().button(path, texture);
        ModelFile pressed = gen.model(WoodPart.BUTTON, "pressed");
        if (pressed == null) pressed = models().buttonPressed(path + "_pressed", texture);

        // buttonBlock selects pressed or unpressed by the powered property and rotates by face and
        // facing.
        buttonBlock(block, button, pressed);

        ModelFile inventory = gen.model(WoodPart.BUTTON, "inventory");
        if (inventory == null) inventory = models().buttonInventory(path + "_inventory", texture);
        itemModels().getBuilder(path).parent(inventory);
    }

    private void pressurePlate(WoodGen gen) {
        PressurePlateBlock block = gen.pressurePlate().orElseThrow();
        String path = blockPath(block);
        ResourceLocation texture = gen.texture(WoodPart.PRESSURE_PLATE, "default");

        // pressurePlateBlock uses plate when unpowered and down when powered. The item parent is
        // the unpressed plate.
        ModelFile plate = gen.model(WoodPart.PRESSURE_PLATE, "default");
        if (plate == null) plate = models().pressurePlate(path, texture);
        ModelFile down = gen.model(WoodPart.PRESSURE_PLATE, "down");
        if (down == null) down = models().pressurePlateDown(path + "_down", texture);

        pressurePlateBlock(block, plate, down);
        itemModels().getBuilder(path).parent(plate);
    }

    // ==================== signs ====================

    private void sign(WoodGen gen) {
        Block standing = gen.block(WoodPart.SIGN).orElseThrow();
        String path = blockPath(standing);
        ModelFile model = gen.model(WoodPart.SIGN, "default");
        // models().sign builds a model that only names the texture; the same model serves both the
        // standing and the wall block.
        if (model == null) model = models().sign(path, gen.texture(WoodPart.SIGN, "default"));

        // With no wall sign, only the standing block gets a single-variant blockstate. Otherwise
        // signBlock writes both, and the casts throw ClassCastException if the blocks are not
        // StandingSignBlock and WallSignBlock.
        Block wall = gen.wallSign().orElse(null);
        if (wall == null) {
            simpleBlock(standing, model);
        } else {
            signBlock((StandingSignBlock) standing, (WallSignBlock) wall, model);
        }
        itemGenerated(gen, WoodPart.SIGN);
    }

    private void hangingSign(WoodGen gen) {
        Block ceiling = gen.block(WoodPart.HANGING_SIGN).orElseThrow();
        String path = blockPath(ceiling);
        ModelFile model = gen.model(WoodPart.HANGING_SIGN, "default");
        // Hanging signs reuse the plain sign model builder with the HANGING_SIGN texture.
        if (model == null) model = models().sign(path, gen.texture(WoodPart.HANGING_SIGN, "default"));

        // The wall/ceiling split mirrors sign(). Here the casts require CeilingHangingSignBlock
        // and WallHangingSignBlock.
        Block wall = gen.wallHangingSign().orElse(null);
        if (wall == null) {
            simpleBlock(ceiling, model);
        } else {
            hangingSignBlock((CeilingHangingSignBlock) ceiling, (WallHangingSignBlock) wall, model);
        }
        itemGenerated(gen, WoodPart.HANGING_SIGN);
    }

    // ==================== leaves / saplings ====================

    private void leaves(WoodGen gen) {
        LeavesBlock block = gen.leaves().orElseThrow();
        ModelFile model = gen.model(WoodPart.LEAVES, "default");
        // The render type is applied only to the generated leaves model; the cast holds because it
        // was just built by models(). A custom model is used as is.
        if (model == null) {
            model = models().leaves(blockPath(block), gen.texture(WoodPart.LEAVES, "default"));
            applyRenderType(gen, WoodPart.LEAVES, (ModelBuilder<?>) model, CUTOUT_MIPPED);
        }
        // Leaves get an item model parented on the block, unlike saplings, which use a flat
        // sprite.
        simpleBlockWithItem(block, model);
    }

    private void sapling(WoodGen gen) {
        SaplingBlock block = gen.sapling().orElseThrow();
        ModelFile model = gen.model(WoodPart.SAPLING, "default");
        if (model == null) {
            // The sapling is a cross model, two intersecting planes showing the sapling texture.
            model = models().cross(blockPath(block), gen.texture(WoodPart.SAPLING, "default"));
            applyRenderType(gen, WoodPart.SAPLING, (ModelBuilder<?>) model, CUTOUT);
        }
        simpleBlock(block, model);
        itemGenerated(gen, WoodPart.SAPLING);
    }

    private void pottedSapling(WoodGen gen) {
        Block block = gen.block(WoodPart.POTTED_SAPLING).orElseThrow();
        ModelFile model = gen.model(WoodPart.POTTED_SAPLING, "default");
        if (model == null) {
            // The pot shows the sapling's block texture when the set has a sapling, and otherwise
            // POTTED_SAPLING's own "default" texture.
            ResourceLocation plant = gen.block(WoodPart.SAPLING)
                    .map(gen::blockTexture)
                    .orElseGet(() -> gen.texture(WoodPart.POTTED_SAPLING, "default"));
            model = models().withExistingParent(blockPath(block), mcLoc("block/flower_pot_cross"))
                    .texture("plant", plant);
            applyRenderType(gen, WoodPart.POTTED_SAPLING, (ModelBuilder<?>) model, CUTOUT);
        }
        // Only a blockstate is written for the potted sapling; it gets no item model.
        simpleBlock(block, model);
    }

    // ==================== helpers ====================

    /** A flat item sprite using the part's item texture. */
    private void itemGenerated(WoodGen gen, WoodPart part) {
        // The item model is named after gen.path(part), uses vanilla item/generated as its parent,
        // and takes layer0 from WoodGen's item texture for the part.
        itemModels().getBuilder(gen.path(part))
                .parent(models().getExistingFile(mcLoc("item/generated")))
                .texture("layer0", gen.itemTexture(part));
    }

    private void applyRenderType(WoodGen gen, WoodPart part, ModelBuilder<?> model, @Nullable String type) {
        // WoodGen decides the final value from the part and the default. A null result leaves the
        // model without a render type.
        String renderType = gen.renderType(part, type);
        if (renderType != null) model.renderType(renderType);
    }

    private static String blockPath(Block block) {
        // The namespace is dropped; builders resolve a bare name against this provider's mod id,
        // which matches because other namespaces were filtered out earlier.
        return BuiltInRegistries.BLOCK.getKey(block).getPath();
    }

    /** {@code modid:type_log} → {@code modid:block/type_log}. */
    private static ResourceLocation blockModel(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        // This keeps the block's own namespace and adds the "block/" folder that block model ids
        // use.
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
    }
}
