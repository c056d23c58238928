// Stand-in for Minecraft's Rotation: only what isekai_api calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/** A quarter-turn rotation about the vertical axis. */
public enum Rotation implements StringRepresentable {
    NONE("none"),
    CLOCKWISE_90("clockwise_90"),
    CLOCKWISE_180("180"),
    COUNTERCLOCKWISE_90("counterclockwise_90");

    public static final Codec<Rotation> CODEC = StringRepresentable.fromEnum(Rotation::values);

    private final String id;

    Rotation(String id) {
        this.id = id;
    }

    public static Rotation getRandom(RandomSource random) {
        Rotation[] all = values();
        return all[random.nextInt(all.length)];
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
