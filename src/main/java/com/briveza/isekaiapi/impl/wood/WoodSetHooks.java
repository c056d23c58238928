/*
 * Connects every registered wood set to vanilla systems through event listeners. init must be
 * given the mod event bus; there, sign blocks join the vanilla sign block-entity types, and common
 * setup adds fire behaviour and dispenser behaviour. Compost chances are registered on the
 * NeoForge game bus each time the server reloads data maps. Each listener walks WoodSets.all()
 * when its event fires, so only sets added by then are covered.
 */
package com.briveza.isekaiapi.impl.wood;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapsUpdatedEvent;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

import org.jetbrains.annotations.ApiStatus;

/**
 * The four things that register wood on the game's own behalf rather than a set's: the sign
 * block-entity types, flammability, compostability and dispenser behaviour.
 */
@ApiStatus.Internal
public final class WoodSetHooks {

    /**
     * Leaves and saplings each get a 30% compost chance.
     */
    private static final float COMPOST_CHANCE = 0.3f;

    private WoodSetHooks() {}

    public static void init(IEventBus modBus) {
        // Block-entity and setup events arrive on the mod bus, while data-map updates come on the
        // game bus, hence the split below.
        modBus.addListener(WoodSetHooks::addBlockEntities);
        modBus.addListener(WoodSetHooks::commonSetup);
        NeoForge.EVENT_BUS.addListener(WoodSetHooks::addCompostables);
    }

    private static void addBlockEntities(BlockEntityTypeAddBlocksEvent event) {
        for (var set : WoodSets.all()) {
            // Each present sign block is added to the vanilla SIGN or HANGING_SIGN block-entity
            // type, so it can hold that block entity.
            set.sign().ifPresent(sign -> event.modify(BlockEntityType.SIGN, sign.get()));
            set.wallSign().ifPresent(sign -> event.modify(BlockEntityType.SIGN, sign.get()));
            set.hangingSign().ifPresent(sign -> event.modify(BlockEntityType.HANGING_SIGN, sign.get()));
            set.wallHangingSign().ifPresent(sign -> event.modify(BlockEntityType.HANGING_SIGN, sign.get()));
        }
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers this body to the main thread instead of the parallel setup workers.
        event.enqueueWork(() -> {
            var fire = (FireBlock) Blocks.FIRE;

            for (var set : WoodSets.all()) {
                // Sets not marked flammable get no fire entries at all.
                if (!set.isFlammable()) continue;
                // The two numbers are encouragement then flammability. Planks-like blocks use 5
                // and 20, logs and wood use 5 and 5 so they burn slowly, and leaves use 30 and 60.
                set.planks().ifPresent(b -> fire.setFlammable(b.get(), 5, 20));
                set.slab().ifPresent(b -> fire.setFlammable(b.get(), 5, 20));
                set.stairs().ifPresent(b -> fire.setFlammable(b.get(), 5, 20));
                set.fence().ifPresent(b -> fire.setFlammable(b.get(), 5, 20));
                set.fenceGate().ifPresent(b -> fire.setFlammable(b.get(), 5, 20));

                set.log().ifPresent(b -> fire.setFlammable(b.get(), 5, 5));
                set.wood().ifPresent(b -> fire.setFlammable(b.get(), 5, 5));
                set.strippedLog().ifPresent(b -> fire.setFlammable(b.get(), 5, 5));
                set.strippedWood().ifPresent(b -> fire.setFlammable(b.get(), 5, 5));

                set.leaves().ifPresent(b -> fire.setFlammable(b.get(), 30, 60));
            }

            for (var set : WoodSets.all()) {
                // Each boat item gets a behaviour that spawns its set's entity. orElseThrow means
                // a set with a boat item but no boat entity throws here during setup.
                set.boatItem().ifPresent(item -> DispenserBlock.registerBehavior(item.get(),
                        new WoodBoatDispenseBehavior(set.boatEntity().orElseThrow()::get)));
                set.chestBoatItem().ifPresent(item -> DispenserBlock.registerBehavior(item.get(),
                        new WoodBoatDispenseBehavior(set.chestBoatEntity().orElseThrow()::get)));
            }
        });
    }

    private static void addCompostables(DataMapsUpdatedEvent event) {
        // Other update causes, such as a client sync, are skipped.
        if (event.getCause() != DataMapsUpdatedEvent.UpdateCause.SERVER_RELOAD) return;
        event.ifRegistry(Registries.ITEM, registry -> {
            var compostables = registry.getDataMap(NeoForgeDataMaps.COMPOSTABLES);
            for (var set : WoodSets.all()) {
                // putIfAbsent keeps any chance a pack has already set.
                set.leavesItem().ifPresent(item ->
                        compostables.putIfAbsent(item.getKey(), new Compostable(COMPOST_CHANCE)));
                // Saplings share the leaves' chance, and putIfAbsent applies to them as well.
                set.saplingItem().ifPresent(item ->
                        compostables.putIfAbsent(item.getKey(), new Compostable(COMPOST_CHANCE)));
            }
        });
    }
}
