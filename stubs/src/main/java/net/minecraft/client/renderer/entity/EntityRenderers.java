// Stand-in for Minecraft's EntityRenderers (with NeoForge's RegisterRenderers post): makes the entity renderers of a client start.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EntityRenderers {
    private static final Logger LOGGER = LoggerFactory.getLogger("EntityRenderers");

    private EntityRenderers() {
    }

    /** Asks the mods for their renderer providers, then makes each renderer (logging a boat renderer's texture and model). */
    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers() {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        // Each provider gets a fresh empty context; Minecraft passes every provider one shared
        // context that holds the model set and dispatcher.
        ModLoader.postModBusEvent(new EntityRenderersEvent.RegisterRenderers()).getRenderers().forEach((type, provider) -> {
            EntityRenderer<?> renderer = provider.create(new EntityRendererProvider.Context());
            renderers.put(type, renderer);
            if (renderer instanceof BoatRenderer boats && type.create(null) instanceof Boat boat) {
                var model = boats.getModelWithLocation(boat);
                LOGGER.info("Renderer for {}: {} texture {} model {}", BuiltInRegistries.ENTITY_TYPE.getKey(type),
                        renderer.getClass().getSimpleName(), model.getFirst(), model.getSecond().layer());
            }
        });
        return renderers;
    }
}
