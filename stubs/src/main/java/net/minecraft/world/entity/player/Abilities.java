// Stand-in for Minecraft's Abilities: only what isekai_api calls.
package net.minecraft.world.entity.player;

/** A player's abilities; instabuild is creative mode's free building. */
public class Abilities {
    public boolean instabuild;
}
