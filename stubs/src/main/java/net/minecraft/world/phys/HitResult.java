// Stand-in for Minecraft's HitResult: only what isekai_api calls.
package net.minecraft.world.phys;

/** Where a ray hit something (or missed). */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract Type getType();

    public Vec3 getLocation() {
        return location;
    }

    public enum Type { MISS, BLOCK, ENTITY }
}
