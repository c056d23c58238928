// Stand-in for Minecraft's TreeDecorator: only what isekai_api calls.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.Comparator;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.state.BlockState;

/** Adds blocks to a tree after its trunk and foliage are placed. */
public abstract class TreeDecorator {
    /** Dispatches on {@code "type"} through {@code worldgen/tree_decorator_type}. */
    public static final Codec<TreeDecorator> CODEC =
            BuiltInRegistries.TREE_DECORATOR_TYPE.byNameCodec().dispatch(TreeDecorator::type, TreeDecoratorType::codec);

    protected abstract TreeDecoratorType<?> type();

    public abstract void place(Context context);

    /**
     * What a decorator sees: the level, the tree's logs, leaves and roots (each sorted by Y ascending,
     * stable otherwise), a random source and a block setter.
     */
    public static final class Context {
        private final LevelSimulatedReader level;
        private final BiConsumer<BlockPos, BlockState> decorationSetter;
        private final RandomSource random;
        private final ObjectArrayList<BlockPos> logs;
        private final ObjectArrayList<BlockPos> leaves;
        private final ObjectArrayList<BlockPos> roots;

        public Context(LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> decorationSetter,
                       RandomSource random, Collection<BlockPos> logs, Collection<BlockPos> leaves,
                       Collection<BlockPos> roots) {
            this.level = level;
            this.decorationSetter = decorationSetter;
            this.random = random;
            this.logs = sortedByY(logs);
            this.leaves = sortedByY(leaves);
            this.roots = sortedByY(roots);
        }

        private static ObjectArrayList<BlockPos> sortedByY(Collection<BlockPos> positions) {
            ObjectArrayList<BlockPos> list = new ObjectArrayList<>(positions);
            list.sort(Comparator.comparingInt(BlockPos::getY));
            return list;
        }

        public void setBlock(BlockPos pos, BlockState state) {
            decorationSetter.accept(pos, state);
        }

        public boolean isAir(BlockPos pos) {
            return level.isStateAtPosition(pos, BlockState::isAir);
        }

        public LevelSimulatedReader level() {
            return level;
        }

        public RandomSource random() {
            return random;
        }

        public ObjectArrayList<BlockPos> logs() {
            return logs;
        }

        public ObjectArrayList<BlockPos> leaves() {
            return leaves;
        }

        public ObjectArrayList<BlockPos> roots() {
            return roots;
        }
    }
}
