// Stand-in for Minecraft's LootItem entry: only what isekai_api calls.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** An entry that drops one item. */
public final class LootItem {
    private LootItem() {
    }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        return new ItemBuilder(item.asItem());
    }

    private static final class ItemBuilder extends LootPoolSingletonContainer.Builder<ItemBuilder> {
        private final Item item;

        ItemBuilder(Item item) {
            this.item = item;
        }

        @Override
        protected ItemBuilder getThis() {
            return this;
        }

        @Override
        protected void writeFields(JsonObject json) {
            json.addProperty("type", "minecraft:item");
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            // Minecraft's defaulted item registry gives its default id, not null, for an
            // unregistered item; here a null key throws while the JSON is written.
            if (id == null) {
                throw new IllegalStateException("loot item is not registered: " + item);
            }
            json.addProperty("name", id.toString());
            writeFunctions(json);
        }
    }
}
