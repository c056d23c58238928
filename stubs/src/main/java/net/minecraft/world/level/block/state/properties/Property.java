// Stand-in for Minecraft's Property: only what isekai_api calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/** A named block-state property with a fixed, ordered set of possible values. */
public abstract class Property<T extends Comparable<T>> {
    /**
     * Property has no equals or hashCode, so properties compare by identity and two separately
     * created properties with the same name never match. Minecraft's Property compares by name and
     * value class.
     */
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public abstract Collection<T> getPossibleValues();

    /** The serialized name of a value. */
    public abstract String getName(T value);

    /** The value with the given serialized name, if any. */
    public Optional<T> getValue(String valueName) {
        for (T v : getPossibleValues()) {
            if (getName(v).equals(valueName)) return Optional.of(v);
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}";
    }
}
