// Stand-in for Minecraft's LevelEvent: only what isekai_api calls.
package net.minecraft.world.level.block;

/** Ids of level events (sounds and particles sent to clients). */
public final class LevelEvent {
    private LevelEvent() {
    }

    public static final int SOUND_DISPENSER_DISPENSE = 1000;
    public static final int SOUND_DISPENSER_FAIL = 1001;
    public static final int PARTICLES_SHOOT_SMOKE = 2000;
}
