// Stand-in for NeoForge's BlockStateProvider: only what isekai_api calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Blockstates plus the block and item models they use. Each helper writes the block's variants (or
 * multipart) JSON, enumerating the block's state property values by name; a block may get one blockstate.
 * Files: assets/&lt;ns&gt;/blockstates/&lt;path&gt;.json, models through {@link #models()} and {@link #itemModels()}.
 */
public abstract class BlockStateProvider implements DataProvider {
    /**
     * State keys come from these fixed value lists and never from the block's own state
     * definition, so the block's properties are not checked and no error is raised for states the
     * JSON leaves out; NeoForge's provider builds variants from the block's states and rejects a
     * blockstate that does not cover them all.
     */
    private static final String[] HORIZONTAL = {"north", "south", "west", "east"};

    protected final Map<Block, JsonObject> registeredBlocks = new LinkedHashMap<>();
    private final PackOutput output;
    protected final String modid;
    private final BlockModelProvider blockModels;
    private final ItemModelProvider itemModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
        this.itemModels = new ItemModelProvider(output, modid, existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        blockModels.clear();
        itemModels.clear();
        registeredBlocks.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        writes.add(blockModels.generateAll(cache));
        writes.add(itemModels.generateAll(cache));
        PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        registeredBlocks.forEach((block, json) ->
                writes.add(DataProvider.saveStable(cache, json, paths.json(key(block)))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Block States: " + modid;
    }

    public BlockModelProvider models() {
        return blockModels;
    }

    public ItemModelProvider itemModels() {
        return itemModels;
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    // ---- state helpers ----

    public void simpleBlock(Block block, ModelFile model) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        variants.put("", variant(model, 0, 0, false));
        putVariants(block, variants);
    }

    /** The blockstate plus an item model whose parent is {@code model}. */
    public void simpleBlockWithItem(Block block, ModelFile model) {
        simpleBlock(block, model);
        itemModels().getBuilder(key(block).getPath()).parent(model);
    }

    public void axisBlock(RotatedPillarBlock block, ModelFile vertical, ModelFile horizontal) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        variants.put("axis=x", variant(horizontal, 90, 90, false));
        variants.put("axis=y", variant(vertical, 0, 0, false));
        variants.put("axis=z", variant(horizontal, 90, 0, false));
        putVariants(block, variants);
    }

    public void stairsBlock(StairBlock block, ModelFile stairs, ModelFile inner, ModelFile outer) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        String[] shapes = {"straight", "inner_left", "inner_right", "outer_left", "outer_right"};
        for (String facing : HORIZONTAL) {
            for (String half : new String[] {"bottom", "top"}) {
                for (String shape : shapes) {
                    int y = (yRot(facing) + 90) % 360;
                    boolean top = half.equals("top");
                    if (shape.endsWith("left") && !top) {
                        y = (y + 270) % 360;
                    } else if (shape.endsWith("right") && top) {
                        y = (y + 90) % 360;
                    }
                    int x = top ? 180 : 0;
                    ModelFile model = shape.equals("straight") ? stairs : shape.startsWith("inner") ? inner : outer;
                    variants.put("facing=" + facing + ",half=" + half + ",shape=" + shape,
                            variant(model, x, y, x != 0 || y != 0));
                }
            }
        }
        putVariants(block, variants);
    }

    public void slabBlock(SlabBlock block, ModelFile bottom, ModelFile top, ModelFile doubleSlab) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        variants.put("type=bottom", variant(bottom, 0, 0, false));
        variants.put("type=double", variant(doubleSlab, 0, 0, false));
        variants.put("type=top", variant(top, 0, 0, false));
        putVariants(block, variants);
    }

    /** Multipart: the post always, a side per connected direction. */
    public void fourWayBlock(CrossCollisionBlock block, ModelFile post, ModelFile side) {
        JsonArray parts = new JsonArray();
        JsonObject always = new JsonObject();
        always.add("apply", variant(post, 0, 0, false));
        parts.add(always);
        String[] dirs = {"north", "east", "south", "west"};
        for (int i = 0; i < dirs.length; i++) {
            JsonObject when = new JsonObject();
            when.addProperty(dirs[i], "true");
            JsonObject part = new JsonObject();
            part.add("when", when);
            part.add("apply", variant(side, 0, i * 90, true));
            parts.add(part);
        }
        JsonObject json = new JsonObject();
        json.add("multipart", parts);
        register(block, json);
    }

    public void fenceGateBlock(FenceGateBlock block, ModelFile gate, ModelFile gateOpen, ModelFile gateWall,
                               ModelFile gateWallOpen) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        for (String facing : HORIZONTAL) {
            for (boolean inWall : new boolean[] {false, true}) {
                for (boolean open : new boolean[] {false, true}) {
                    ModelFile model = inWall ? (open ? gateWallOpen : gateWall) : (open ? gateOpen : gate);
                    variants.put("facing=" + facing + ",in_wall=" + inWall + ",open=" + open,
                            variant(model, 0, yRot(facing), true));
                }
            }
        }
        putVariants(block, variants);
    }

    public void doorBlock(DoorBlock block, ModelFile bottomLeft, ModelFile bottomLeftOpen, ModelFile bottomRight,
                          ModelFile bottomRightOpen, ModelFile topLeft, ModelFile topLeftOpen, ModelFile topRight,
                          ModelFile topRightOpen) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        for (String facing : HORIZONTAL) {
            for (String half : new String[] {"lower", "upper"}) {
                for (String hinge : new String[] {"left", "right"}) {
                    for (boolean open : new boolean[] {false, true}) {
                        boolean lower = half.equals("lower");
                        boolean left = hinge.equals("left");
                        ModelFile model = lower
                                ? (left ? (open ? bottomLeftOpen : bottomLeft) : (open ? bottomRightOpen : bottomRight))
                                : (left ? (open ? topLeftOpen : topLeft) : (open ? topRightOpen : topRight));
                        int y = (yRot(facing) + 90) % 360;
                        if (open) {
                            y = (y + (left ? 90 : 270)) % 360;
                        }
                        variants.put("facing=" + facing + ",half=" + half + ",hinge=" + hinge + ",open=" + open,
                                variant(model, 0, y, false));
                    }
                }
            }
        }
        putVariants(block, variants);
    }

    /** Closed models keep a fixed rotation unless {@code orientable}; open ones turn with facing. */
    public void trapdoorBlock(TrapDoorBlock block, ModelFile bottom, ModelFile top, ModelFile open, boolean orientable) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        for (String facing : HORIZONTAL) {
            for (String half : new String[] {"bottom", "top"}) {
                for (boolean isOpen : new boolean[] {false, true}) {
                    int y = (yRot(facing) + 180) % 360;
                    int x = 0;
                    boolean isTop = half.equals("top");
                    if (orientable && isTop && isOpen) {
                        x = 180;
                        y = (y + 180) % 360;
                    }
                    if (!orientable && !isOpen) {
                        y = 0;
                    }
                    ModelFile model = isOpen ? open : isTop ? top : bottom;
                    variants.put("facing=" + facing + ",half=" + half + ",open=" + isOpen, variant(model, x, y, false));
                }
            }
        }
        putVariants(block, variants);
    }

    public void buttonBlock(ButtonBlock block, ModelFile button, ModelFile buttonPressed) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        for (String face : new String[] {"ceiling", "floor", "wall"}) {
            for (String facing : HORIZONTAL) {
                for (boolean powered : new boolean[] {false, true}) {
                    int x = face.equals("ceiling") ? 180 : face.equals("wall") ? 90 : 0;
                    int y = face.equals("ceiling") ? yRot(facing) : (yRot(facing) + 180) % 360;
                    variants.put("face=" + face + ",facing=" + facing + ",powered=" + powered,
                            variant(powered ? buttonPressed : button, x, y, face.equals("wall")));
                }
            }
        }
        putVariants(block, variants);
    }

    public void pressurePlateBlock(PressurePlateBlock block, ModelFile pressurePlate, ModelFile pressurePlateDown) {
        Map<String, JsonObject> variants = new LinkedHashMap<>();
        variants.put("powered=false", variant(pressurePlate, 0, 0, false));
        variants.put("powered=true", variant(pressurePlateDown, 0, 0, false));
        putVariants(block, variants);
    }

    public void signBlock(StandingSignBlock signBlock, WallSignBlock wallSignBlock, ModelFile sign) {
        simpleBlock(signBlock, sign);
        simpleBlock(wallSignBlock, sign);
    }

    public void hangingSignBlock(CeilingHangingSignBlock signBlock, WallHangingSignBlock wallSignBlock, ModelFile sign) {
        simpleBlock(signBlock, sign);
        simpleBlock(wallSignBlock, sign);
    }

    // ---- JSON ----

    /** Rotation of a horizontal facing about the y axis, south = 0, clockwise. */
    private static int yRot(String facing) {
        return switch (facing) {
            case "south" -> 0;
            case "west" -> 90;
            case "north" -> 180;
            case "east" -> 270;
            default -> throw new IllegalArgumentException("not a horizontal facing: " + facing);
        };
    }

    private static JsonObject variant(ModelFile model, int x, int y, boolean uvlock) {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (x != 0) {
            json.addProperty("x", x);
        }
        if (y != 0) {
            json.addProperty("y", y);
        }
        if (uvlock) {
            json.addProperty("uvlock", true);
        }
        return json;
    }

    private void putVariants(Block block, Map<String, JsonObject> variants) {
        JsonObject v = new JsonObject();
        variants.forEach(v::add);
        JsonObject json = new JsonObject();
        json.add("variants", v);
        register(block, json);
    }

    private void register(Block block, JsonObject json) {
        if (registeredBlocks.containsKey(block)) {
            throw new IllegalArgumentException("Duplicate blockstate for " + key(block));
        }
        registeredBlocks.put(block, json);
    }

    private static ResourceLocation key(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (id == null) {
            throw new IllegalStateException("block is not registered: " + block);
        }
        return id;
    }
}
