// Stand-in for NeoForge's NeoForge class: the game event bus (the real bus from net.neoforged:bus).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** The game bus. It refuses mod-bus events (those go to the owning mod's bus). */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException(eventType.getName()
                            + " is a mod-bus event (IModBusEvent); listen for it on the mod's own bus, not NeoForge.EVENT_BUS");
                }
            })
            .build();

    private NeoForge() {
    }
}
