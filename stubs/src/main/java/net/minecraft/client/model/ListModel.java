// Stand-in for Minecraft's ListModel: no geometry, only the model layer it was baked from.
package net.minecraft.client.model;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Minecraft's ListModel is abstract; this one is concrete.
 */
public class ListModel<E extends Entity> {
    private final ResourceLocation layer;

    public ListModel(ResourceLocation layer) {
        this.layer = layer;
    }

    /** The model layer, e.g. minecraft:boat/oak. */
    public ResourceLocation layer() {
        return layer;
    }
}
