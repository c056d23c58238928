// Stand-in for Minecraft's Boat (with NeoForge's canBoatInFluid): only what isekai_api calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** A boat. No physics; it floats on water. */
public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    /** The item the boat drops when broken. */
    public Item getDropItem() {
        // Always the oak boat here; Minecraft picks the item by the boat's wood.
        return Items.OAK_BOAT;
    }

    /** NeoForge: whether the boat can float on the fluid (water). */
    public boolean canBoatInFluid(FluidState state) {
        return state.getType().isSame(Fluids.WATER);
    }
}
