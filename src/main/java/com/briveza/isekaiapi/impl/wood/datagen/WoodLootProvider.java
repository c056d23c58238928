/*
 * Generates block loot tables for wood sets: for each entry and each WoodPart the set has, addLoot
 * chooses a vanilla loot helper by part. Most blocks drop themselves; slabs, doors and potted
 * saplings get their own tables. The leaves table depends on whether a sapling exists and on the
 * set's leaves-drops mode. Every table goes through the overridden add, which records the block in
 * known, and getKnownBlocks returns that list so the base class's completeness check sees exactly
 * the blocks given tables here.
 */
package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;
import com.briveza.isekaiapi.api.wood.WoodSetDataGen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import org.jetbrains.annotations.ApiStatus;

/**
 * Block loot tables for the wood blocks. Every block given a table goes into {@link #known}, and
 * {@code getKnownBlocks} reports only those blocks.
 */
@ApiStatus.Internal
public final class WoodLootProvider extends BlockLootSubProvider {

    /** Vanilla stick-drop chances per Fortune level. */
    private static final float[] STICK_CHANCES = {
        0.02F, 0.022222223F, 0.025F, 0.033333335F, 0.1F
    };

    private final List<WoodEntry> entries;

    /**
     * This list is filled only while generate runs, in the order tables are added.
     */
    private final List<Block> known = new ArrayList<>();

    public WoodLootProvider(
            List<WoodEntry> entries, HolderLookup.Provider registries) {
        // No items are marked explosion-resistant, and all feature flags are passed, so no block
        // is skipped as feature-disabled.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        this.entries = entries;
    }

    @Override
    protected void generate() {
        for (WoodEntry entry : entries) {
            WoodGen gen = new WoodGen(entry, null);
            for (WoodPart part : WoodPart.values()) {
                // addLoot's orElseThrow calls assume that a part the set has resolves to a block;
                // if it doesn't, generation stops with a NoSuchElementException.
                if (gen.has(part)) {
                    addLoot(gen, part);
                }
            }
        }
    }

    private void addLoot(WoodGen gen, WoodPart part) {
        switch (part) {
            case LOG,
                    WOOD,
                    STRIPPED_LOG,
                    STRIPPED_WOOD,
                    PLANKS,
                    STAIRS,
                    FENCE,
                    FENCE_GATE,
                    BUTTON,
                    PRESSURE_PLATE,
                    SIGN,
                    HANGING_SIGN,
                    TRAPDOOR,
                    SAPLING ->
                dropSelf(gen.block(part).orElseThrow());
            case SLAB -> {
                Block block = gen.block(part).orElseThrow();
                // The slab table drops two slabs when a double slab is broken.
                add(block, createSlabItemTable(block));
            }
            case DOOR -> {
                Block block = gen.block(part).orElseThrow();
                // The door table drops from the lower half only, so a broken door yields a single
                // item.
                add(block, createDoorTable(block));
            }
            case LEAVES -> addLeaves(gen);
            // The potted sapling drops the flower pot together with the sapling it holds.
            case POTTED_SAPLING -> dropPottedContents(gen.block(part).orElseThrow());
            default -> {}
        }
    }

    /**
     * With a sapling, leaves drop like oak leaves (including apples) unless the set asks for
     * {@code SAPLING_ONLY}, which uses {@code createLeavesDrops}. Without a sapling they drop themselves
     * with shears or Silk Touch, otherwise Fortune-scaled sticks.
     */
    private void addLeaves(WoodGen gen) {
        var leaves = gen.leaves().orElseThrow();
        var sapling = gen.block(WoodPart.SAPLING).orElse(null);
        if (sapling == null) {
            add(leaves, sticksOnly(leaves));
            return;
        }
        // Any mode other than SAPLING_ONLY gets the oak table, which adds the apple drop to the
        // sapling and stick drops.
        WoodSetDataGen.LeavesDrops mode = gen.leavesDrops();
        add(
                leaves,
                mode == WoodSetDataGen.LeavesDrops.SAPLING_ONLY
                        ? createLeavesDrops(leaves, sapling, NORMAL_LEAVES_SAPLING_CHANCES)
                        : createOakLeavesDrops(
                                leaves, sapling, NORMAL_LEAVES_SAPLING_CHANCES));
    }

    /** Two pools: the leaves with shears / Silk Touch, otherwise sticks at the vanilla Fortune chances. */
    private LootTable.Builder sticksOnly(Block leaves) {
        HolderLookup.RegistryLookup<Enchantment> enchantments =
                this.registries.lookupOrThrow(Registries.ENCHANTMENT);
        // The second pool uses the inverted form of this condition, so each break rolls exactly
        // one of the two pools.
        var shearsOrSilkTouch = HAS_SHEARS.or(hasSilkTouch());
        // Sticks come 1 to 2 per drop, reduced by explosion decay, and only when the
        // Fortune-scaled chance in STICK_CHANCES passes.
        var sticks =
                applyExplosionDecay(
                                leaves,
                                LootItem.lootTableItem(Items.STICK)
                                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(
                                                1.0F, 2.0F))))
                        .when(BonusLevelTableCondition.bonusLevelFlatChance(
                                enchantments.getOrThrow(Enchantments.FORTUNE),
                                STICK_CHANCES));
        return LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .when(shearsOrSilkTouch)
                        .add(LootItem.lootTableItem(leaves)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .when(shearsOrSilkTouch.invert())
                        .add(sticks));
    }

    @Override
    protected void add(Block block, LootTable.Builder builder) {
        // The block is recorded before delegating, so every path that builds a table (dropSelf,
        // dropPottedContents and direct calls) lands in known.
        this.known.add(block);
        super.add(block, builder);
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        return this.known;
    }
}
