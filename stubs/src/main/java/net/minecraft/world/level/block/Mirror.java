// Stand-in for Minecraft's Mirror: only what isekai_api calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum Mirror implements StringRepresentable {
    NONE("none"),
    LEFT_RIGHT("left_right"),
    FRONT_BACK("front_back");

    public static final Codec<Mirror> CODEC = StringRepresentable.fromEnum(Mirror::values);

    private final String id;

    Mirror(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
