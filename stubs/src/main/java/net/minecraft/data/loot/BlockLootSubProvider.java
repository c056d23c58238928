// Stand-in for Minecraft's BlockLootSubProvider: only what isekai_api calls.
package net.minecraft.data.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Block loot tables: subclasses fill them in {@link #generate()} through {@link #add}; the
 * {@link #generate(BiConsumer)} pass then demands a table for every known block and none for others.
 */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    /** Tool is shears. */
    protected static final LootItemCondition.Builder HAS_SHEARS = () -> matchTool(itemsPredicate("minecraft:shears"));
    protected static final float[] NORMAL_LEAVES_SAPLING_CHANCES = {0.05F, 0.0625F, 0.083333336F, 0.1F};
    private static final float[] NORMAL_LEAVES_STICK_CHANCES = {0.02F, 0.022222223F, 0.025F, 0.033333335F, 0.1F};
    private static final float[] APPLE_CHANCES = {0.005F, 0.0055555557F, 0.00625F, 0.008333334F, 0.025F};

    protected final HolderLookup.Provider registries;
    protected final Map<ResourceKey<LootTable>, LootTable.Builder> map = new LinkedHashMap<>();

    /**
     * The two sets are ignored here, unlike Minecraft's BlockLootSubProvider, which keeps the
     * explosion-resistant items and the enabled features and uses them in the loot pass and the
     * explosion helpers.
     */
    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures,
                                   HolderLookup.Provider registries) {
        this.registries = registries;
    }

    protected abstract void generate();

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        Map<ResourceKey<LootTable>, LootTable.Builder> left = new HashMap<>(map);
        Set<ResourceKey<LootTable>> seen = new HashSet<>();
        // Every known block is checked here; Minecraft's version skips blocks whose feature flags
        // are not enabled and blocks whose loot table is the empty built-in table, so here such
        // blocks also need an added table or the pass throws.
        for (Block block : getKnownBlocks()) {
            ResourceKey<LootTable> key = block.getLootTable();
            if (seen.add(key)) {
                LootTable.Builder builder = left.remove(key);
                if (builder == null) {
                    throw new IllegalStateException(String.format(java.util.Locale.ROOT,
                            "Missing loottable '%s' for '%s'", key.location(), BuiltInRegistries.BLOCK.getKey(block)));
                }
                output.accept(key, builder);
            }
        }
        if (!left.isEmpty()) {
            throw new IllegalStateException("Created block loot tables for non-blocks: "
                    + left.keySet().stream().map(k -> k.location().toString()).sorted().toList());
        }
    }

    /** The blocks that must each have a table; by default every registered block. */
    protected Iterable<Block> getKnownBlocks() {
        return BuiltInRegistries.BLOCK;
    }

    protected void add(Block block, LootTable.Builder builder) {
        map.put(block.getLootTable(), builder);
    }

    protected void dropSelf(Block block) {
        add(block, createSingleItemTable(block));
    }

    protected void dropPottedContents(Block pot) {
        add(pot, createPotFlowerItemTable(((FlowerPotBlock) pot).getPotted()));
    }

    protected LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(applyExplosionCondition(item,
                LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).add(LootItem.lootTableItem(item))));
    }

    protected LootTable.Builder createPotFlowerItemTable(ItemLike plant) {
        return LootTable.lootTable()
                .withPool(applyExplosionCondition(Blocks.FLOWER_POT, LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F)).add(LootItem.lootTableItem(Blocks.FLOWER_POT))))
                .withPool(applyExplosionCondition(plant, LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F)).add(LootItem.lootTableItem(plant))));
    }

    /** One item, two when the slab is double. */
    protected LootTable.Builder createSlabItemTable(Block slab) {
        LootItemFunction.Builder two = () -> {
            JsonObject json = SetItemCountFunction.setCount(ConstantValue.exactly(2.0F)).toJson();
            JsonArray conditions = new JsonArray();
            conditions.add(blockStateProperty(slab, "type", "double").toJson());
            json.add("conditions", conditions);
            return json;
        };
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(applyExplosionDecay(slab, LootItem.lootTableItem(slab).apply(two))));
    }

    /** Drops the door from its lower half only. */
    protected LootTable.Builder createDoorTable(Block door) {
        return LootTable.lootTable().withPool(applyExplosionCondition(door, LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(door).when(blockStateProperty(door, "half", "lower")))));
    }

    /** Leaves with shears or Silk Touch, else a Fortune-scaled sapling, plus sticks. */
    protected LootTable.Builder createLeavesDrops(Block leaves, Block sapling, float... saplingChances) {
        Holder<Enchantment> fortune = registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
        LootItemCondition.Builder shearsOrSilk = HAS_SHEARS.or(hasSilkTouch());
        LootPoolEntryContainer.Builder<?> saplingEntry = applyExplosionCondition(leaves, LootItem.lootTableItem(sapling))
                .when(BonusLevelTableCondition.bonusLevelFlatChance(fortune, saplingChances));
        return LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .add(LootItem.lootTableItem(leaves).when(shearsOrSilk).otherwise(saplingEntry)))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .when(shearsOrSilk.invert())
                        .add(applyExplosionDecay(leaves, LootItem.lootTableItem(Items.STICK)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 2.0F))))
                                .when(BonusLevelTableCondition.bonusLevelFlatChance(fortune, NORMAL_LEAVES_STICK_CHANCES))));
    }

    /** {@link #createLeavesDrops} plus a Fortune-scaled apple. */
    protected LootTable.Builder createOakLeavesDrops(Block leaves, Block sapling, float... saplingChances) {
        Holder<Enchantment> fortune = registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
        return createLeavesDrops(leaves, sapling, saplingChances)
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .when(HAS_SHEARS.or(hasSilkTouch()).invert())
                        .add(applyExplosionCondition(leaves, LootItem.lootTableItem(Items.APPLE))
                                .when(BonusLevelTableCondition.bonusLevelFlatChance(fortune, APPLE_CHANCES))));
    }

    /** Tool carries Silk Touch. */
    protected LootItemCondition.Builder hasSilkTouch() {
        return () -> {
            JsonObject level = new JsonObject();
            level.addProperty("enchantments", "minecraft:silk_touch");
            JsonObject levels = new JsonObject();
            levels.addProperty("min", 1);
            level.add("levels", levels);
            JsonArray list = new JsonArray();
            list.add(level);
            JsonObject components = new JsonObject();
            components.add("minecraft:enchantments", list);
            JsonObject predicate = new JsonObject();
            predicate.add("predicates", components);
            return matchTool(predicate);
        };
    }

    /** Adds an explosion-decay function to the builder. */
    protected <T extends FunctionUserBuilder<T>> T applyExplosionDecay(ItemLike item, FunctionUserBuilder<T> builder) {
        // The decay function is always added and the item is ignored, unlike Minecraft, which
        // returns the builder unchanged for explosion-resistant items.
        return builder.apply(() -> {
            JsonObject json = new JsonObject();
            json.addProperty("function", "minecraft:explosion_decay");
            return json;
        });
    }

    /** Adds a survives-explosion condition to the builder. */
    protected <T extends ConditionUserBuilder<T>> T applyExplosionCondition(ItemLike item, ConditionUserBuilder<T> builder) {
        // The survives-explosion condition is always added and the item is ignored, unlike
        // Minecraft, which leaves it out for explosion-resistant items.
        return builder.when(() -> {
            JsonObject json = new JsonObject();
            json.addProperty("condition", "minecraft:survives_explosion");
            return json;
        });
    }

    private static LootItemCondition.Builder blockStateProperty(Block block, String property, String value) {
        return () -> {
            JsonObject json = new JsonObject();
            json.addProperty("condition", "minecraft:block_state_property");
            json.addProperty("block", String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
            JsonObject props = new JsonObject();
            props.addProperty(property, value);
            json.add("properties", props);
            return json;
        };
    }

    private static JsonObject itemsPredicate(String item) {
        JsonObject predicate = new JsonObject();
        predicate.addProperty("items", item);
        return predicate;
    }

    private static JsonObject matchTool(JsonObject predicate) {
        JsonObject json = new JsonObject();
        json.addProperty("condition", "minecraft:match_tool");
        json.add("predicate", predicate);
        return json;
    }
}
