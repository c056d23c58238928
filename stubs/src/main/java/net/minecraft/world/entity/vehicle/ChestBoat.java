// Stand-in for Minecraft's ChestBoat: only what isekai_api calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A boat with a chest. */
public class ChestBoat extends Boat {
    public ChestBoat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    @Override
    public Item getDropItem() {
        // Always the oak chest boat here, whatever the wood.
        return Items.OAK_CHEST_BOAT;
    }
}
