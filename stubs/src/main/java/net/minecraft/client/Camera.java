// Stand-in for Minecraft's Camera: the entity it follows and its position (the entity's eyes).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Entity entity;

    public Camera(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * Always the eyes here; Minecraft's third-person camera sits elsewhere.
     */
    public Vec3 getPosition() {
        return entity.getEyePosition();
    }
}
