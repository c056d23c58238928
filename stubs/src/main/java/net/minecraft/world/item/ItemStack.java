// Stand-in for Minecraft's ItemStack: only what isekai_api calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/** An item and a count; empty when the count is 0 or the item is air. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    /**
     * Only the item and count are kept; Minecraft stacks also carry data components, which split
     * copies.
     */
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int n) {
        setCount(count - n);
    }

    /** Uses up n items, unless the user has infinite materials (creative). */
    public void consume(int n, @Nullable LivingEntity user) {
        if (user == null || !user.hasInfiniteMaterials()) shrink(n);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = new ItemStack(getItem(), taken);
        shrink(taken);
        return out;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
