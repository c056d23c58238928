// Stand-in for Minecraft's SoundType: only what isekai_api calls.
package net.minecraft.world.level.block;

/** A block's sound group; plain named constants. */
public final class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType HANGING_SIGN = new SoundType("hanging_sign");

    private final String name;

    /**
     * Holds only a name; Minecraft's carries volume, pitch and sounds.
     */
    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
