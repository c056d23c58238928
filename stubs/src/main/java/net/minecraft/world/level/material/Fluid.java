// Stand-in for Minecraft's Fluid: only what isekai_api calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

/**
 * A fluid kind. Water and lava come as a source fluid and a flowing fluid of the same family;
 * the empty fluid has its own family.
 */
public class Fluid {
    private final Fluid family;
    private final boolean source;

    /** A source (or empty) fluid: its own family. */
    protected Fluid(boolean source) {
        this.family = this;
        this.source = source;
    }

    /** A flowing fluid of the given source's family. */
    protected Fluid(Fluid sourceFluid) {
        this.family = sourceFluid;
        this.source = false;
    }

    public FluidState defaultFluidState() {
        // Each call builds a new FluidState, so compare with equals; Minecraft returns one shared
        // state.
        return new FluidState(this, source ? 8 : (family == this ? 0 : 7));
    }

    public boolean isSame(Fluid other) {
        return other != null && other.family == family;
    }

    public boolean isSource() {
        return source;
    }

    public boolean is(TagKey<Fluid> tag) {
        return builtInRegistryHolder().is(tag);
    }

    public Holder<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.wrapAsHolder(this);
    }

    @Override
    public String toString() {
        var id = BuiltInRegistries.FLUID.getKey(this);
        return "Fluid{" + (id == null ? "?" : id) + "}";
    }
}
