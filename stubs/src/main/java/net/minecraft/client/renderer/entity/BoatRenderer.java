// Stand-in for Minecraft's BoatRenderer (with NeoForge's getModelWithLocation): only what isekai_api calls.
package net.minecraft.client.renderer.entity;

import com.mojang.datafixers.util.Pair;
import net.minecraft.client.model.ListModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

/** Picks the boat (or chest boat) model and texture; the stand-in Boat has no wood variant, so it is oak. */
public class BoatRenderer extends EntityRenderer<Boat> {
    private final Pair<ResourceLocation, ListModel<Boat>> modelWithLocation;

    public BoatRenderer(EntityRendererProvider.Context context, boolean chestBoat) {
        super(context);
        String kind = chestBoat ? "chest_boat" : "boat";
        this.modelWithLocation = Pair.of(
                ResourceLocation.withDefaultNamespace("textures/entity/" + kind + "/oak.png"),
                new ListModel<>(ResourceLocation.withDefaultNamespace(kind + "/oak")));
    }

    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
        // The boat argument is ignored; Minecraft picks the texture and model by the boat's wood
        // type.
        return modelWithLocation;
    }
}
