// Stand-in for Minecraft's EntityRenderer: no drawing, only the context it was made with.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {

    /**
     * Ignores context; Minecraft keeps its dispatcher and font.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}
