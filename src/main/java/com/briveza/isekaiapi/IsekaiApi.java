/*
 * Mod entry class: the loader builds it with the mod event bus. Its constructor hands that bus to
 * each registration helper in turn, then subscribes the network setup and logs that construction
 * finished. All of this runs in the constructor, so the registrations are in place before the bus
 * posts its later events.
 */
package com.briveza.isekaiapi;

import com.briveza.isekaiapi.biomesource.IsekaiBiomeSources;
import com.briveza.isekaiapi.impl.wood.WoodSetHooks;
import com.briveza.isekaiapi.network.AtmosphereSyncNetwork;
import com.briveza.isekaiapi.placementmodifier.IsekaiPlacementModifiers;
import com.briveza.isekaiapi.structure.IsekaiStructures;
import com.briveza.isekaiapi.surfacerule.IsekaiSurfaceRules;
import com.briveza.isekaiapi.tree.IsekaiTreePlacers;
import com.briveza.isekaiapi.tree.decorators.IsekaiTreeDecorators;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod class: the host constructs it with the mod event bus, and it registers every entry point. */
@Mod("isekai_api")
public final class IsekaiApi {

    /**
     * Public, so other classes can log under the isekai_api name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("isekai_api");

    public IsekaiApi(IEventBus modBus) {
        IsekaiTreeDecorators.register(modBus);
        IsekaiTreePlacers.register(modBus);
        IsekaiPlacementModifiers.register(modBus);
        IsekaiStructures.register(modBus);
        IsekaiBiomeSources.register(modBus);
        IsekaiSurfaceRules.register(modBus);
        WoodSetHooks.init(modBus);
        // Added as a listener, so AtmosphereSyncNetwork.register runs later, when the bus posts
        // the event it takes, not during construction.
        modBus.addListener(AtmosphereSyncNetwork::register);
        LOGGER.info("[Isekai] isekai_api constructed");
    }
}
