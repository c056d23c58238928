// Stand-in for Minecraft's Blocks: only what isekai_api calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

import java.util.Optional;

/**
 * The vanilla blocks the mod and its runs name, each registered in BuiltInRegistries.BLOCK as minecraft:<name>.
 * Their properties are plain approximations (color, sound, strength, collision).
 */
public final class Blocks {
    private Blocks() {
    }

    public static final Block AIR = register("air", new Block(props(MapColor.NONE).air().replaceable().noCollission()));
    public static final Block VOID_AIR = register("void_air", new Block(props(MapColor.NONE).air().replaceable().noCollission()));
    public static final Block STONE = register("stone", new Block(props(MapColor.STONE).strength(1.5F, 6.0F)));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(props(MapColor.STONE).strength(3.0F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(props(MapColor.STONE).strength(-1.0F, 3600000.0F)));
    /**
     * Here this is a plain Block. Vanilla's grass block ticks randomly to spread onto dirt or
     * decay, and none of that happens in this stub.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(props(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(props(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(props(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block PODZOL = register("podzol", new Block(props(MapColor.PODZOL).strength(0.5F).sound(SoundType.GRAVEL)));
    /**
     * Here this is a plain Block. Vanilla farmland dries out, is trampled back to dirt and is
     * lower than a full block.
     */
    public static final Block FARMLAND = register("farmland", new Block(props(MapColor.DIRT).strength(0.6F).sound(SoundType.GRAVEL)));
    /**
     * Sand here, and gravel below, are plain blocks that never fall. In vanilla both are falling
     * blocks.
     */
    public static final Block SAND = register("sand", new Block(props(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block SANDSTONE = register("sandstone", new Block(props(MapColor.SAND).strength(0.8F)));
    public static final Block GRAVEL = register("gravel", new Block(props(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block CLAY = register("clay", new Block(props(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER,
            props(MapColor.WATER).replaceable().noCollission().strength(100.0F)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA,
            props(MapColor.FIRE).replaceable().noCollission().strength(100.0F)));
    public static final Block SNOW = register("snow", new SnowLayerBlock(props(MapColor.SNOW).replaceable().strength(0.1F).sound(SoundType.SNOW)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(props(MapColor.SNOW).strength(0.2F).sound(SoundType.SNOW)));
    /**
     * Here this is a plain Block, so it is not slippery and never melts. Vanilla ice has friction
     * 0.98 and random ticks that melt it near light.
     */
    public static final Block ICE = register("ice", new Block(props(MapColor.WATER).strength(0.5F).noOcclusion()));
    public static final Block NETHERRACK = register("netherrack", new Block(props(MapColor.NETHER).strength(0.4F)));
    public static final Block NETHER_BRICKS = register("nether_bricks", new Block(props(MapColor.NETHER).strength(2.0F, 6.0F)));
    public static final Block END_STONE = register("end_stone", new Block(props(MapColor.SAND).strength(3.0F, 9.0F)));
    public static final Block FIRE = register("fire", new FireBlock(props(MapColor.FIRE).replaceable().noCollission().strength(0.0F)));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(props(MapColor.STONE).strength(3.5F)));

    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(wood(MapColor.WOOD).strength(2.0F)));
    public static final Block OAK_WOOD = register("oak_wood", new RotatedPillarBlock(wood(MapColor.WOOD).strength(2.0F)));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new RotatedPillarBlock(wood(MapColor.WOOD).strength(2.0F)));
    public static final Block STRIPPED_OAK_WOOD = register("stripped_oak_wood", new RotatedPillarBlock(wood(MapColor.WOOD).strength(2.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(wood(MapColor.WOOD).strength(2.0F, 3.0F)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(OAK_PLANKS)));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(wood(MapColor.WOOD).strength(2.0F, 3.0F)));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(wood(MapColor.WOOD).strength(2.0F, 3.0F)));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(WoodType.OAK,
            wood(MapColor.WOOD).forceSolidOn().strength(2.0F, 3.0F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK,
            wood(MapColor.WOOD).strength(3.0F).noOcclusion()));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(BlockSetType.OAK,
            wood(MapColor.WOOD).strength(3.0F).noOcclusion()));
    public static final Block OAK_BUTTON = register("oak_button", new ButtonBlock(BlockSetType.OAK, 30,
            BlockBehaviour.Properties.of().noCollission().strength(0.5F)));
    public static final Block OAK_PRESSURE_PLATE = register("oak_pressure_plate", new PressurePlateBlock(BlockSetType.OAK,
            wood(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5F)));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(WoodType.OAK, sign()));
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign", new WallSignBlock(WoodType.OAK,
            sign().lootFrom(() -> Blocks.OAK_SIGN)));
    public static final Block OAK_HANGING_SIGN = register("oak_hanging_sign", new CeilingHangingSignBlock(WoodType.OAK, sign()));
    public static final Block OAK_WALL_HANGING_SIGN = register("oak_wall_hanging_sign", new WallHangingSignBlock(WoodType.OAK,
            sign().lootFrom(() -> Blocks.OAK_HANGING_SIGN)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(props(MapColor.PLANT)
            .strength(0.2F).sound(SoundType.GRASS).noOcclusion().ignitedByLava()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(new TreeGrower("oak", 0.1F, Optional.empty(), Optional.empty(),
            Optional.of(ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace("oak"))),
            Optional.empty(), Optional.empty(), Optional.empty()),
            props(MapColor.PLANT).noCollission().strength(0.0F).sound(SoundType.GRASS)));
    public static final Block FLOWER_POT = register("flower_pot", new FlowerPotBlock(null, () -> AIR, pot()));
    public static final Block POTTED_OAK_SAPLING = register("potted_oak_sapling",
            new FlowerPotBlock(() -> (FlowerPotBlock) FLOWER_POT, () -> OAK_SAPLING, pot()));

    static {
        ((FlowerPotBlock) FLOWER_POT).addPlant(ResourceLocation.withDefaultNamespace("oak_sapling"), () -> POTTED_OAK_SAPLING);
    }

    private static BlockBehaviour.Properties props(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color);
    }

    private static BlockBehaviour.Properties wood(MapColor color) {
        return props(color).instrument(NoteBlockInstrument.BASS).sound(SoundType.WOOD).ignitedByLava();
    }

    private static BlockBehaviour.Properties sign() {
        return wood(MapColor.WOOD).forceSolidOn().noCollission().strength(1.0F);
    }

    private static BlockBehaviour.Properties pot() {
        return props(MapColor.NONE).strength(0.0F).noOcclusion();
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
