/*
 * Declares one wood set, maple, through isekai_api's builder and wires it into the game. As the
 * class loads, the builder puts the set's blocks, items and entity types into this mod's three
 * deferred registers. The constructor then attaches those registers to the mod bus, and a
 * data-gather listener hands the same set to the API's data generator. Static initialisation runs
 * before the constructor, so the set is always built before its registers are attached.
 */
package com.example.isekaiexample;

import com.briveza.isekaiapi.api.wood.TreeGrowers;
import com.briveza.isekaiapi.api.wood.WoodSet;
import com.briveza.isekaiapi.api.wood.WoodSetDataGen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/** A caller of isekai_api, loaded beside it by the start command: it declares the maple wood set and generates its pack. */
@Mod("isekai_example")
public final class ExampleMod {

    public static final String MOD_ID = "isekai_example";
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MOD_ID);

    public static final ResourceLocation MAPLE_ID = ResourceLocation.fromNamespaceAndPath(MOD_ID, "maple");
    /**
     * The sapling's tree is looked up by key as the configured feature with the same id as the
     * set, isekai_example:maple.
     */
    public static final WoodSet MAPLE = WoodSet.builder(MAPLE_ID)
            .barkColor(MapColor.PODZOL)
            .sapling(TreeGrowers.builder(MAPLE_ID)
                    .tree(ResourceKey.create(Registries.CONFIGURED_FEATURE, MAPLE_ID))
                    .build())
            .log().wood().strippedLog().strippedWood().leaves().pottedSapling()
            .family().signs().boats()
            .register(BLOCKS, ITEMS, ENTITIES);

    /**
     * Deferred registers act only once attached to the mod bus, so the maple entries exist only if
     * these calls happen before the bus fires its registry events.
     */
    public ExampleMod(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
        modBus.addListener(ExampleMod::gatherData);
    }

    /**
     * The generator is created from the event and given the same MAPLE instance the registers
     * hold, so the generated pack matches the registered set.
     */
    private static void gatherData(GatherDataEvent event) {
        WoodSetDataGen.create(event).add(MAPLE);
    }
}
