/*
 * Chest boat entity shared by every wood set. It drops its own set's chest boat item, and
 * substitutePlanks swaps any oak planks it drops for its set's planks.
 */
package com.briveza.isekaiapi.impl.wood;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class WoodChestBoat extends ChestBoat {

    public WoodChestBoat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    @Override
    public Item getDropItem() {
        // Passing true selects the chest boat item; a type with no registered set drops the oak
        // chest boat.
        return WoodSets.boatDrop(getType(), true);
    }

    @Override
    public ItemEntity spawnAtLocation(ItemLike item) {
        return super.spawnAtLocation(WoodSets.substitutePlanks(getType(), item));
    }
}
