/*
 * Declares a wood set the way a caller mod would and registers it through DeferredRegisters on a
 * hand-built event bus instead of a mod loader. It then checks the builder errors, the registered
 * pieces, the potted sapling link and the generated translations.
 */
package com.briveza.isekaiapi.wood;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.isekaiapi.api.wood.TreeGrowers;
import com.briveza.isekaiapi.api.wood.WoodSet;
import com.briveza.isekaiapi.api.wood.WoodSetDataGen;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

/** J1-J3 and J18: a set declared and registered as a caller mod does, its grower, and its names. */
class WoodSetTest {

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("woodtest", path);
    }

    @Test
    void declaredSetRegistersItsPiecesGrowerPotAndNames() {
        ResourceKey<ConfiguredFeature<?, ?>> tree = ResourceKey.create(Registries.CONFIGURED_FEATURE, id("ash"));
        // A grower with no tree fails at build, while an out-of-range secondary chance fails at
        // the setter itself.
        assertThrows(IllegalStateException.class, () -> TreeGrowers.builder(id("ash")).build());
        assertThrows(IllegalArgumentException.class, () -> TreeGrowers.builder(id("ash")).tree(tree).secondaryChance(1.5f));
        TreeGrower grower = TreeGrowers.builder(id("ash")).tree(tree).build();

        DeferredRegister.Blocks blocks = DeferredRegister.createBlocks("woodtest");
        DeferredRegister.Items items = DeferredRegister.createItems("woodtest");
        DeferredRegister<EntityType<?>> entities = DeferredRegister.create(Registries.ENTITY_TYPE, "woodtest");
        // A boat needs the entity register and a potted sapling needs a sapling; each chain
        // without them throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> WoodSet.builder(id("fir")).boat().register(blocks, items));
        assertThrows(IllegalArgumentException.class, () -> WoodSet.builder(id("fir")).pottedSapling().register(blocks, items));
        WoodSet.Builder builder = WoodSet.builder(id("ash")).log().strippedLog().planks().slab().leaves()
                .sapling(grower).pottedSapling().boats();
        WoodSet set = builder.register(blocks, items, entities);
        // A builder registers only once, and a second call throws.
        assertThrows(IllegalStateException.class, () -> builder.register(blocks, items, entities));

        // Posting one RegisterEvent per registry, blocks before items, makes the registers fill
        // the built-in registries as a loader would.
        IEventBus bus = BusBuilder.builder().build();
        blocks.register(bus);
        items.register(bus);
        entities.register(bus);
        bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        bus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));

        // Pieces the builder never asked for are empty.
        assertTrue(set.wood().isEmpty() && set.door().isEmpty());
        // The potted sapling must be the same block that the flower pot maps the sapling's id to.
        assertSame(set.pottedSapling().orElseThrow().get(),
                ((FlowerPotBlock) Blocks.FLOWER_POT).getFullPotsView().get(id("ash_sapling")).get());
        // The planks item must be the one registered under ash_planks.
        assertSame(set.planks().orElseThrow().get().asItem(), BuiltInRegistries.ITEM.get(id("ash_planks")));

        Map<String, String> english = WoodSetDataGen.translations(set, "en_us");
        assertEquals("Stripped Ash Log", english.get("block.woodtest.stripped_ash_log"));
        assertEquals("Ash Boat with Chest", english.get("item.woodtest.ash_chest_boat"));
        assertEquals("Ash Boat with Chest", english.get("entity.woodtest.ash_chest_boat"));
        // Without overrides, only English names are produced; a display name override supplies the
        // Japanese base word.
        assertTrue(WoodSetDataGen.translations(set, "ja_jp").isEmpty());
        assertEquals("トネリコの板材", WoodSetDataGen.translations(set,
                new WoodSetDataGen.Overrides().displayName("Ash", "トネリコ"), "ja_jp").get("block.woodtest.ash_planks"));
    }
}
