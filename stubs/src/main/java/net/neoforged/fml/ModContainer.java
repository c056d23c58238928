// Stand-in for FML's ModContainer: one loaded mod (id, its own event bus, its @Mod instance). Made by ModLoader.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

public final class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    /** The mod's own bus (mod-bus events only). */
    public IEventBus getEventBus() {
        return eventBus;
    }

    /**
     * Discards the instance, unlike FML, whose container keeps it.
     */
    void setInstance(Object instance) {
    }

    @Override
    public String toString() {
        return "ModContainer{" + modId + "}";
    }
}
