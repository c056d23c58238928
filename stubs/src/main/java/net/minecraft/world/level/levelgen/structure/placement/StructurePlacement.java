// Stand-in for Minecraft's StructurePlacement: only what isekai_api calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/** Decides which chunks a structure set may start in. Only {@code minecraft:random_spread} is registered. */
public abstract class StructurePlacement {
    /** Dispatches on {@code "type"} through {@code worldgen/structure_placement}. */
    public static final Codec<StructurePlacement> CODEC = Codec.lazyInitialized(() -> {
        // Touch the type interface so the vanilla placement types are in the registry before decoding.
        StructurePlacementType.RANDOM_SPREAD.codec();
        return BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec()
                .dispatch(StructurePlacement::type, StructurePlacementType::codec);
    });

    /** Whether a start of this set may be placed in chunk (chunkX, chunkZ). */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        // Only the placement test runs here, while Minecraft's isStructureChunk also applies the
        // frequency reduction and any exclusion zone before allowing the chunk.
        return isPlacementChunk(state, chunkX, chunkZ);
    }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    public abstract StructurePlacementType<?> type();
}
