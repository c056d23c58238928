// Stand-in for NeoForge's RegisterPayloadHandlersEvent: a mod-bus event on which mods register payload channels.
// Post it with net.neoforged.fml.ModLoader.postModBusEvent(new RegisterPayloadHandlersEvent()).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    public RegisterPayloadHandlersEvent() {
    }

    /** A registrar whose channels carry the given version. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
