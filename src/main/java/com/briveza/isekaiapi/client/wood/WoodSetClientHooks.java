/*
 * Connects every wood set known to WoodSets to the client. During client setup each set's wood
 * type is added to Sheets, and when entity renderers are registered each set's boat and chest-boat
 * entity types, where present, get a WoodBoatRenderer tied to that set's id. Both handlers are
 * picked up on the mod event bus on the client dist only.
 */
package com.briveza.isekaiapi.client.wood;

import com.briveza.isekaiapi.api.wood.WoodSet;
import com.briveza.isekaiapi.impl.wood.WoodSets;

import net.minecraft.client.renderer.Sheets;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.jetbrains.annotations.ApiStatus;

/**
 * Client side of wood sets: registers each set's wood type with
 * {@link Sheets} and wires its boat/chest-boat entity renderers.
 */
@EventBusSubscriber(modid = "isekai_api", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
@ApiStatus.Internal
public final class WoodSetClientHooks {

    private WoodSetClientHooks() {
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Registered on the main thread through enqueueWork.
        event.enqueueWork(() -> {
            for (WoodSet set : WoodSets.all()) Sheets.addWoodType(set.woodType());
        });
    }

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        for (WoodSet set : WoodSets.all()) {
            // A set without a boat or chest-boat entity is skipped for that type; the false/true
            // flag makes WoodBoatRenderer use the plain or the chest model and texture.
            set.boatEntity().ifPresent(boat -> event.registerEntityRenderer(boat.value(),
                    ctx -> new WoodBoatRenderer(ctx, set.id(), false)));
            set.chestBoatEntity().ifPresent(chest -> event.registerEntityRenderer(chest.value(),
                    ctx -> new WoodBoatRenderer(ctx, set.id(), true)));
        }
    }
}
