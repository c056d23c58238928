// Stand-in for Minecraft's EntityRendererProvider: only what isekai_api calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes the renderer for one entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is built with; empty here, as there is no renderer. */
    class Context {
        public Context() {
        }
    }
}
