// Stand-in for Minecraft's Mob: only what isekai_api calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob (spawned by natural spawning). */
public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
