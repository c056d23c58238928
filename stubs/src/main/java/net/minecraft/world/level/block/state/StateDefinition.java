// Stand-in for Minecraft's StateDefinition: only what isekai_api calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The properties a block's states carry, and the interned states themselves (one BlockState object per
 * combination of values, so states compare with ==). States are made on demand.
 */
public final class StateDefinition {
    private final Block owner;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState first;

    private StateDefinition(Block owner, List<Property<?>> properties) {
        this.owner = owner;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        // Properties stay in the order they were added, and toString and the codec follow that
        // order. Minecraft sorts a block's properties by name.
        for (Property<?> p : properties) {
            values.put(p, p.getPossibleValues().iterator().next());
        }
        this.first = with(values);
    }

    /** The state with every property at its first value. */
    public BlockState any() {
        return first;
    }

    /**
     * Each state is made and cached the first time its combination is asked for. Minecraft's
     * StateDefinition builds every combination when it is created.
     */
    synchronized BlockState with(Map<Property<?>, Comparable<?>> values) {
        BlockState s = states.get(values);
        if (s == null) {
            Map<Property<?>, Comparable<?>> copy = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
            s = new BlockState(owner, this, copy);
            states.put(copy, s);
        }
        return s;
    }

    /** Collects the properties a block declares. */
    public static final class Builder {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder add(Property<?>... props) {
            for (Property<?> p : props) {
                for (Property<?> q : properties) {
                    if (q.getName().equals(p.getName())) {
                        throw new IllegalArgumentException("Duplicate property name " + p.getName());
                    }
                }
                properties.add(p);
            }
            return this;
        }

        public StateDefinition create(Block owner) {
            return new StateDefinition(owner, properties);
        }
    }
}
