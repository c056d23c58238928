package com.briveza.isekaiapi.impl.wood;

import com.briveza.isekaiapi.api.wood.WoodSet;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.ApiStatus;

/**
 * Every wood set ever registered, for the mixins and hooks that do not receive the set directly.
 */
@ApiStatus.Internal
public final class WoodSets {

    /**
     * Copy-on-write so registration and iteration on different threads never conflict.
     */
    private static final List<WoodSet> ALL = new CopyOnWriteArrayList<>();
    /**
     * Both a set's boat and chest boat ids map to that set. A later set claiming the same id
     * replaces the earlier mapping, while ALL keeps both sets.
     */
    private static final Map<ResourceLocation, WoodSet> BY_BOAT_ENTITY = new ConcurrentHashMap<>();

    private WoodSets() {}

    public static void add(WoodSet set) {
        ALL.add(set);
        set.boatEntity().ifPresent(h -> BY_BOAT_ENTITY.put(h.getKey().location(), set));
        set.chestBoatEntity().ifPresent(h -> BY_BOAT_ENTITY.put(h.getKey().location(), set));
    }

    public static List<WoodSet> all() {
        // An unmodifiable snapshot. Sets added later are not in it.
        return List.copyOf(ALL);
    }

    @Nullable
    private static WoodSet forBoat(EntityType<?> type) {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // A null result means vanilla oak behaviour for the caller.
        return id == null ? null : BY_BOAT_ENTITY.get(id);
    }

    /**
     * The item a boat of {@code type} drops: its set's boat or chest boat item, falling back to the
     * oak one.
     */
    public static Item boatDrop(EntityType<?> type, boolean chest) {
        var set = forBoat(type);
        Item vanilla = chest ? Items.OAK_CHEST_BOAT : Items.OAK_BOAT;
        if (set == null) return vanilla;
        // A set without the requested boat item also falls back to oak.
        return (chest ? set.chestBoatItem() : set.boatItem()).<Item>map(Holder::value).orElse(vanilla);
    }

    public static ItemLike boatPlanks(EntityType<?> type) {
        var set = forBoat(type);
        if (set == null) return Items.OAK_PLANKS;
        // A set without planks gives oak planks.
        return set.planks().<ItemLike>map(Holder::value).orElse(Items.OAK_PLANKS);
    }

    /**
     * Texture paths follow a naming convention derived from the wood set's id.
     */
    public static ResourceLocation boatTexture(ResourceLocation woodSet, boolean chest) {
        // For example, mymod:maple as a chest boat gives
        // mymod:textures/entity/chest_boat/maple.png.
        return ResourceLocation.fromNamespaceAndPath(woodSet.getNamespace(),
                "textures/entity/" + (chest ? "chest_boat" : "boat") + "/" + woodSet.getPath() + ".png");
    }

    public static ResourceLocation signTexture(ResourceLocation woodSet, boolean hanging) {
        // For example, mymod:maple hanging gives mymod:textures/entity/signs/hanging/maple.png.
        // Plain signs omit "hanging/".
        return ResourceLocation.fromNamespaceAndPath(woodSet.getNamespace(),
                "textures/entity/signs/" + (hanging ? "hanging/" : "") + woodSet.getPath() + ".png");
    }

    public static ResourceLocation hangingSignGuiTexture(ResourceLocation woodSet) {
        // For example, mymod:maple gives mymod:textures/gui/hanging_signs/maple.png.
        return ResourceLocation.fromNamespaceAndPath(woodSet.getNamespace(),
                "textures/gui/hanging_signs/" + woodSet.getPath() + ".png");
    }

    /**
     * Swaps oak planks for the planks of the boat's own wood set; any other item is kept.
     */
    public static ItemLike substitutePlanks(EntityType<?> type, ItemLike item) {
        // Matches on the item itself, so any ItemLike resolving to oak planks is swapped.
        return item.asItem() == Items.OAK_PLANKS ? boatPlanks(type) : item;
    }
}
