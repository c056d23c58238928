// Stand-in for Minecraft's BuiltInRegistries: only what isekai_api calls.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import com.mojang.serialization.MapCodec;
import net.minecraft.util.valueproviders.IntProviderType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProviderType;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacerType;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.material.Fluid;

/**
 * One {@link MappedRegistry} per built-in registry, and {@link #REGISTRY} holding them all under their keys.
 * Values are registered by the code that defines them (Blocks, DeferredRegister, ...).
 */
public final class BuiltInRegistries {
    private BuiltInRegistries() {
    }

    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKeys.ROOT);

    /**
     * A plain registry, so an unknown id gives null here, while Minecraft's block, item, entity
     * type and fluid registries are defaulted and give air, air, pig and the empty fluid.
     */
    public static final Registry<Block> BLOCK = make(Registries.BLOCK);
    public static final Registry<Item> ITEM = make(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<Fluid> FLUID = make(Registries.FLUID);
    public static final Registry<IntProviderType<?>> INT_PROVIDER_TYPE = make(Registries.INT_PROVIDER_TYPE);
    public static final Registry<Feature<?>> FEATURE = make(Registries.FEATURE);
    public static final Registry<WorldCarver<?>> CARVER = make(Registries.CARVER);
    public static final Registry<TreeDecoratorType<?>> TREE_DECORATOR_TYPE = make(Registries.TREE_DECORATOR_TYPE);
    public static final Registry<TrunkPlacerType<?>> TRUNK_PLACER_TYPE = make(Registries.TRUNK_PLACER_TYPE);
    public static final Registry<FoliagePlacerType<?>> FOLIAGE_PLACER_TYPE = make(Registries.FOLIAGE_PLACER_TYPE);
    public static final Registry<BlockStateProviderType<?>> BLOCKSTATE_PROVIDER_TYPE = make(Registries.BLOCK_STATE_PROVIDER_TYPE);
    public static final Registry<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPE = make(Registries.PLACEMENT_MODIFIER_TYPE);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = make(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = make(Registries.STRUCTURE_PIECE);
    public static final Registry<StructureProcessorType<?>> STRUCTURE_PROCESSOR = make(Registries.STRUCTURE_PROCESSOR);
    public static final Registry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = make(Registries.STRUCTURE_PLACEMENT);
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = make(Registries.BIOME_SOURCE);
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = make(Registries.CHUNK_GENERATOR);
    public static final Registry<MapCodec<? extends SurfaceRules.RuleSource>> MATERIAL_RULE = make(Registries.MATERIAL_RULE);
    public static final Registry<MapCodec<? extends SurfaceRules.ConditionSource>> MATERIAL_CONDITION = make(Registries.MATERIAL_CONDITION);

    private static <T> Registry<T> make(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        // Never frozen in this stub, so register works at any time; Minecraft freezes its built-in
        // registries once bootstrap ends.
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ((MappedRegistry<Registry<?>>) REGISTRY).register(
                net.minecraft.resources.ResourceKey.create(ResourceKeys.ROOT, key.location()), registry);
        return registry;
    }

    private static final class ResourceKeys {
        static final net.minecraft.resources.ResourceKey<Registry<Registry<?>>> ROOT =
                net.minecraft.resources.ResourceKey.createRegistryKey(net.minecraft.resources.ResourceLocation.withDefaultNamespace("root"));
    }
}
