// Stand-in for Minecraft's FluidState: only what isekai_api calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.tags.TagKey;

import java.util.Objects;

/** A fluid plus an amount (8 = full source, 0 = empty). */
public final class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public boolean isSource() {
        return fluid.isSource();
    }

    public boolean isSourceOfType(Fluid type) {
        return fluid == type && fluid.isSource();
    }

    public boolean is(TagKey<Fluid> tag) {
        return fluid.is(tag);
    }

    public boolean is(HolderSet<Fluid> set) {
        Holder<Fluid> holder = fluid.builtInRegistryHolder();
        return set.contains(holder);
    }

    @Override
    public boolean equals(Object o) {
        // Equal by fluid and amount; Minecraft's fluid states are shared objects compared by
        // identity.
        return o instanceof FluidState f && f.fluid == fluid && f.amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fluid, amount);
    }

    @Override
    public String toString() {
        return fluid + "[amount=" + amount + "]";
    }
}
