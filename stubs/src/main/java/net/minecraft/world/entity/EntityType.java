// Stand-in for Minecraft's EntityType: only what isekai_api calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

import java.util.function.Consumer;

/** A kind of entity: a factory, a spawn category and a size. Named by registering it in ENTITY_TYPE. */
public final class EntityType<T extends Entity> {
    public static final EntityType<Boat> BOAT = register("boat",
            Builder.of(Boat::new, MobCategory.MISC).sized(1.375F, 0.5625F).eyeHeight(0.5625F));
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<Mob> PIG = register("pig", mob(MobCategory.CREATURE, 0.9F, 0.9F));
    public static final EntityType<Mob> ZOMBIE = register("zombie", mob(MobCategory.MONSTER, 0.6F, 1.95F));
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = register("zombified_piglin", mob(MobCategory.MONSTER, 0.6F, 1.95F));
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of((type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.EMPTY), MobCategory.MISC)
                    .sized(0.25F, 0.25F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    /** A plain mob type (no behaviour). */
    private static Builder<Mob> mob(MobCategory category, float width, float height) {
        return Builder.<Mob>of((type, level) -> new Mob(type, level) {
        }, category).sized(width, height);
    }

    /** A new entity of this type in the level (not yet added to it); null for types not made this way (players). */
    @Nullable
    public T create(Level level) {
        // There is no feature-flag check here, while Minecraft also returns null when the type is
        // not enabled in the level's features.
        return factory.create(this, level);
    }

    /** The per-stack setup applied to an entity spawned from an item; the plain stand-in applies nothing. */
    public static <T extends Entity> Consumer<T> createDefaultStackConfig(ServerLevel level, ItemStack stack,
            @Nullable Player player) {
        // Minecraft's version copies the stack's custom name and stored entity data onto the
        // entity.
        return entity -> {
        };
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    /** {@code entity.<ns>.<path>} ('/' becomes '.'). */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        if (id == null) throw new IllegalStateException("Entity type not registered: " + this);
        return "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "EntityType{" + (id == null ? "?" : id) + "}";
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /** Tracking is a client's concern: the range is not kept here. */
        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        /** The type; the name is only a label here (it is registered separately). */
        public EntityType<T> build(String name) {
            return new EntityType<>(factory, category, width, height,
                    eyeHeight != null ? eyeHeight : height * 0.85F);
        }
    }
}
