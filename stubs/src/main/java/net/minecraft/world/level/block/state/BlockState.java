// Stand-in for Minecraft's BlockState: only what isekai_api calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** A block plus one value for each of its properties. Interned per block, so states compare with ==. */
public final class BlockState {
    /** {@code {"Name": "<block id>", "Properties": {"<name>": "<value>", ...}}}; unnamed properties keep the default. */
    public static final Codec<BlockState> CODEC = RecordCodecBuilder.<Raw>create(i -> i.group(
                    ResourceLocation.CODEC.fieldOf("Name").forGetter(Raw::id),
                    Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of())
                            .forGetter(Raw::properties))
            .apply(i, Raw::new))
            .comapFlatMap(Raw::toState, Raw::of);

    private final Block block;
    private final StateDefinition definition;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, StateDefinition definition, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    /** Tag membership, from the block's registry holder (tags bound on BuiltInRegistries.BLOCK). */
    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    public boolean is(HolderSet<Block> set) {
        return set.contains(BuiltInRegistries.BLOCK.wrapAsHolder(block));
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block
                    + ", it is not an allowed value");
        }
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return definition.with(next);
    }

    public boolean isAir() {
        return block.properties().isAir();
    }

    /** The fluid in this state: the liquid block's fluid, water when waterlogged, else empty. */
    public FluidState getFluidState() {
        // The fluid is worked out here from the block's class and its waterlogged value. Minecraft
        // asks the block itself for its fluid, so a block that overrides its own fluid state is
        // not followed in this stub.
        if (block instanceof LiquidBlock liquid) return liquid.fluidState(getValue(LiquidBlock.LEVEL));
        Comparable<?> wet = values.get(BlockStateProperties.WATERLOGGED);
        if (Boolean.TRUE.equals(wet)) return Fluids.WATER.defaultFluidState();
        return Fluids.EMPTY.defaultFluidState();
    }

    /** A full opaque cube: an occluding, colliding, non-air block. */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        // This stub does not read level or pos and checks no shape, so any non-air block that
        // occludes and collides counts, even a slab-like one. Minecraft also requires the state's
        // occlusion shape to be a full cube.
        var p = block.properties();
        return !p.isAir() && p.canOcclude() && p.hasCollision();
    }

    /** Colliding and not replaceable (what heightmaps and mobs treat as solid). */
    public boolean blocksMotion() {
        // This stub never reads forceSolidOn and looks at no shape. In Minecraft the result
        // follows the block's solid flag, which forceSolidOn sets and which is otherwise worked
        // out from the size of the collision shape.
        var p = block.properties();
        return !p.isAir() && p.hasCollision() && !p.isReplaceable();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(block.toString());
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (var e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().getName()).append('=').append(name(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) {
        return p.getName(v);
    }

    /** The serialized form: block plus property names and value names. */
    private record Raw(ResourceLocation id, Map<String, String> properties) {
        static Raw of(BlockState state) {
            Map<String, String> names = new LinkedHashMap<>();
            state.values.forEach((p, v) -> names.put(p.getName(), name(p, v)));
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.block);
            if (id == null) throw new IllegalStateException("Block not registered: " + state.block);
            return new Raw(id, names);
        }

        DataResult<BlockState> toState() {
            Block air = Blocks.AIR; // loading Blocks registers the vanilla blocks
            Block block = BuiltInRegistries.BLOCK.get(id);
            if (block == null) return DataResult.error(() -> "Unknown block: " + id);
            BlockState state = block.defaultBlockState();
            for (var e : properties.entrySet()) {
                Property<?> property = null;
                for (Property<?> p : state.getProperties()) {
                    if (p.getName().equals(e.getKey())) property = p;
                }
                if (property == null) {
                    Block b = block;
                    return DataResult.error(() -> "Block " + b + " has no property " + e.getKey());
                }
                DataResult<BlockState> next = with(state, property, e.getValue());
                if (next.error().isPresent()) return next;
                state = next.getOrThrow();
            }
            return DataResult.success(state);
        }

        private static <T extends Comparable<T>> DataResult<BlockState> with(BlockState state, Property<T> p, String value) {
            return p.getValue(value).map(v -> DataResult.success(state.setValue(p, v)))
                    .orElseGet(() -> DataResult.error(() -> "Bad value " + value + " for property " + p.getName()
                            + " of " + state.block));
        }
    }
}
