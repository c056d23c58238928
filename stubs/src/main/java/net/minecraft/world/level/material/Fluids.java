// Stand-in for Minecraft's Fluids: only what isekai_api calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla fluids, registered in BuiltInRegistries.FLUID as minecraft:<name>. */
public final class Fluids {
    private Fluids() {
    }

    /**
     * These are plain Fluid objects, whereas Minecraft uses dedicated empty, water and lava fluid
     * classes.
     */
    public static final Fluid EMPTY = register("empty", new Fluid(false));
    public static final Fluid WATER = register("water", new Fluid(true));
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid(WATER));
    public static final Fluid LAVA = register("lava", new Fluid(true));
    public static final Fluid FLOWING_LAVA = register("flowing_lava", new Fluid(LAVA));

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
    }
}
