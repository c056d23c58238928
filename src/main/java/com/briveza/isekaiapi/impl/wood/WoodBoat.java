package com.briveza.isekaiapi.impl.wood;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.ApiStatus;

/**
 * One class serves every set: the boat's entity type decides which item and planks it drops.
 */
@ApiStatus.Internal
public class WoodBoat extends Boat {

    public WoodBoat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    @Override
    public Item getDropItem() {
        // A type with no registered set drops the oak boat item.
        return WoodSets.boatDrop(getType(), false);
    }

    @Override
    public ItemEntity spawnAtLocation(ItemLike item) {
        // Every drop passes through here, so oak planks become this set's planks. Other items are
        // kept.
        return super.spawnAtLocation(WoodSets.substitutePlanks(getType(), item));
    }
}
