// Stand-in for Minecraft's LivingEntity: only what isekai_api calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity (mobs, players). */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** Whether using items costs this entity nothing (a creative player). */
    public boolean hasInfiniteMaterials() {
        return false;
    }
}
