// Stand-in for Minecraft's SurfaceRules: only what isekai_api calls. Context and SurfaceRule are public here
// (the game opens them with an access transformer).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Surface rules: a tree of rule sources that, per block of the default block, may give another block. The plain
 * engine ({@code NoiseBasedChunkGenerator}) walks each column from the top, tracking the depth into solid ground.
 * Rule kinds here: {@code block}, {@code sequence}, {@code condition}; condition kinds: {@code stone_depth},
 * {@code y_above}, {@code biome}, {@code not}.
 */
public final class SurfaceRules {
    private SurfaceRules() {
    }

    /** Makes a block rule source. */
    public static RuleSource state(BlockState state) {
        return new BlockRuleSource(state);
    }

    public static RuleSource sequence(RuleSource... rules) {
        return new SequenceRuleSource(List.of(rules));
    }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource then) {
        return new TestRuleSource(condition, then);
    }

    /** True on the top block of a stone run (the floor). */
    public static final ConditionSource ON_FLOOR = new StoneDepthCheck(0, "floor");

    public static ConditionSource not(ConditionSource condition) {
        return new NotConditionSource(condition);
    }

    public static ConditionSource yBlockCheck(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return new YConditionSource(anchor, surfaceDepthMultiplier, false);
    }

    /** Registers the rule and condition kinds above. Idempotent; the codecs call it on first use. */
    public static synchronized void bootstrap() {
        // Only these seven kinds are registered, so JSON using other vanilla kinds, such as
        // bandlands, noise_threshold or water, fails to decode here, while Minecraft accepts it.
        register(BuiltInRegistries.MATERIAL_RULE, "block", BlockRuleSource.CODEC.codec());
        register(BuiltInRegistries.MATERIAL_RULE, "sequence", SequenceRuleSource.CODEC.codec());
        register(BuiltInRegistries.MATERIAL_RULE, "condition", TestRuleSource.CODEC.codec());
        register(BuiltInRegistries.MATERIAL_CONDITION, "stone_depth", StoneDepthCheck.CODEC.codec());
        register(BuiltInRegistries.MATERIAL_CONDITION, "y_above", YConditionSource.CODEC.codec());
        register(BuiltInRegistries.MATERIAL_CONDITION, "biome", BiomeConditionSource.CODEC.codec());
        register(BuiltInRegistries.MATERIAL_CONDITION, "not", NotConditionSource.CODEC.codec());
    }

    private static <T> void register(Registry<MapCodec<? extends T>> registry, String name, MapCodec<? extends T> codec) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        if (!registry.containsKey(id)) {
            Registry.register(registry, id, codec);
        }
    }

    /** Where the engine is: the column, the block, its depth into solid ground, and its biome. */
    public static final class Context {
        public final int minY;
        public final int height;
        public int blockY;
        /** 1 for the topmost solid block of a run, 2 below it, ... */
        public int stoneDepthAbove;
        /** 1 for the lowest solid block of a run, 2 above it, ... */
        public int stoneDepthBelow;
        public Supplier<Holder<Biome>> biome = () -> null;

        public Context(int minY, int height) {
            this.minY = minY;
            this.height = height;
        }

        /**
         * This is empty here, while Minecraft's updateXZ also works out the column's surface depth
         * values, which this stub does not model.
         */
        public void updateXZ(int blockX, int blockZ) {
        }

        public void updateY(int stoneDepthAbove, int stoneDepthBelow, int blockY, Supplier<Holder<Biome>> biome) {
            this.stoneDepthAbove = stoneDepthAbove;
            this.stoneDepthBelow = stoneDepthBelow;
            this.blockY = blockY;
            this.biome = biome;
        }
    }

    /** A rule bound to a context: the block for a position, or null to leave the block alone. */
    public interface SurfaceRule {
        BlockState tryApply(int x, int y, int z);
    }

    /** A condition bound to a context. */
    public interface Condition {
        boolean test();
    }

    public interface RuleSource extends Function<Context, SurfaceRule> {
        Codec<RuleSource> CODEC = Codec.lazyInitialized(() -> {
            bootstrap();
            return BuiltInRegistries.MATERIAL_RULE.byNameCodec().dispatch(s -> s.codec().codec(), Function.identity());
        });

        KeyDispatchDataCodec<? extends RuleSource> codec();
    }

    public interface ConditionSource extends Function<Context, Condition> {
        Codec<ConditionSource> CODEC = Codec.lazyInitialized(() -> {
            bootstrap();
            return BuiltInRegistries.MATERIAL_CONDITION.byNameCodec().dispatch(s -> s.codec().codec(), Function.identity());
        });

        KeyDispatchDataCodec<? extends ConditionSource> codec();
    }

    /** JSON: {@code {"type": "minecraft:block", "result_state": {...}}}. */
    record BlockRuleSource(BlockState resultState) implements RuleSource {
        static final KeyDispatchDataCodec<BlockRuleSource> CODEC = KeyDispatchDataCodec.of(
                BlockState.CODEC.fieldOf("result_state").xmap(BlockRuleSource::new, BlockRuleSource::resultState));

        @Override
        public KeyDispatchDataCodec<? extends RuleSource> codec() {
            return CODEC;
        }

        @Override
        public SurfaceRule apply(Context context) {
            return (x, y, z) -> resultState;
        }
    }

    /** JSON: {@code {"type": "minecraft:sequence", "sequence": [...]}}; the first rule giving a block wins. */
    record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {
        static final KeyDispatchDataCodec<SequenceRuleSource> CODEC = KeyDispatchDataCodec.of(
                RuleSource.CODEC.listOf().fieldOf("sequence").xmap(SequenceRuleSource::new, SequenceRuleSource::sequence));

        @Override
        public KeyDispatchDataCodec<? extends RuleSource> codec() {
            return CODEC;
        }

        @Override
        public SurfaceRule apply(Context context) {
            List<SurfaceRule> rules = sequence.stream().map(r -> r.apply(context)).toList();
            return (x, y, z) -> {
                for (SurfaceRule rule : rules) {
                    BlockState state = rule.tryApply(x, y, z);
                    if (state != null) {
                        return state;
                    }
                }
                return null;
            };
        }
    }

    /** JSON: {@code {"type": "minecraft:condition", "if_true": {...}, "then_run": {...}}}. */
    record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {
        static final KeyDispatchDataCodec<TestRuleSource> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                        ConditionSource.CODEC.fieldOf("if_true").forGetter(TestRuleSource::ifTrue),
                        RuleSource.CODEC.fieldOf("then_run").forGetter(TestRuleSource::thenRun))
                .apply(i, TestRuleSource::new)));

        @Override
        public KeyDispatchDataCodec<? extends RuleSource> codec() {
            return CODEC;
        }

        @Override
        public SurfaceRule apply(Context context) {
            Condition condition = ifTrue.apply(context);
            SurfaceRule rule = thenRun.apply(context);
            return (x, y, z) -> condition.test() ? rule.tryApply(x, y, z) : null;
        }
    }

    /**
     * JSON: {@code {"type": "minecraft:stone_depth", "offset": n, "surface_type": "floor"|"ceiling"}}: true while
     * the depth from the run's top (floor) or bottom (ceiling) is at most 1 + offset. Other fields are ignored.
     */
    record StoneDepthCheck(int offset, String surfaceType) implements ConditionSource {
        static final KeyDispatchDataCodec<StoneDepthCheck> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                        Codec.INT.fieldOf("offset").forGetter(StoneDepthCheck::offset),
                        Codec.STRING.fieldOf("surface_type").forGetter(StoneDepthCheck::surfaceType))
                .apply(i, StoneDepthCheck::new)));

        @Override
        public KeyDispatchDataCodec<? extends ConditionSource> codec() {
            return CODEC;
        }

        @Override
        public Condition apply(Context context) {
            // Any surface_type other than "ceiling" counts as floor here, while Minecraft's codec
            // rejects values other than floor and ceiling.
            boolean ceiling = "ceiling".equals(surfaceType);
            return () -> (ceiling ? context.stoneDepthBelow : context.stoneDepthAbove) <= 1 + offset;
        }
    }

    /** JSON: {@code {"type": "minecraft:y_above", "anchor": {...}, "surface_depth_multiplier": 0, "add_stone_depth": false}}. */
    record YConditionSource(VerticalAnchor anchor, int surfaceDepthMultiplier, boolean addStoneDepth)
            implements ConditionSource {
        static final KeyDispatchDataCodec<YConditionSource> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                        VerticalAnchor.CODEC.fieldOf("anchor").forGetter(YConditionSource::anchor),
                        Codec.INT.optionalFieldOf("surface_depth_multiplier", 0).forGetter(YConditionSource::surfaceDepthMultiplier),
                        Codec.BOOL.optionalFieldOf("add_stone_depth", false).forGetter(YConditionSource::addStoneDepth))
                .apply(i, YConditionSource::new)));

        @Override
        public KeyDispatchDataCodec<? extends ConditionSource> codec() {
            return CODEC;
        }

        @Override
        public Condition apply(Context context) {
            // Unlike Minecraft, surfaceDepthMultiplier is ignored here. The game adds the column's
            // surface depth times this multiplier to the anchor Y before comparing.
            return () -> context.blockY + (addStoneDepth ? context.stoneDepthAbove : 0)
                    >= anchor.resolveY(context.minY, context.height);
        }
    }

    /** JSON: {@code {"type": "minecraft:biome", "biome_is": [ids]}}. */
    record BiomeConditionSource(List<ResourceKey<Biome>> biomes) implements ConditionSource {
        static final KeyDispatchDataCodec<BiomeConditionSource> CODEC = KeyDispatchDataCodec.of(
                ResourceKey.codec(Registries.BIOME).listOf().fieldOf("biome_is")
                        .xmap(BiomeConditionSource::new, BiomeConditionSource::biomes));

        @Override
        public KeyDispatchDataCodec<? extends ConditionSource> codec() {
            return CODEC;
        }

        @Override
        public Condition apply(Context context) {
            return () -> {
                Holder<Biome> biome = context.biome.get();
                Optional<ResourceKey<Biome>> key = biome == null ? Optional.empty() : biome.unwrapKey();
                return key.isPresent() && biomes.contains(key.get());
            };
        }
    }

    /** JSON: {@code {"type": "minecraft:not", "invert": {...}}}. */
    record NotConditionSource(ConditionSource invert) implements ConditionSource {
        static final KeyDispatchDataCodec<NotConditionSource> CODEC = KeyDispatchDataCodec.of(
                ConditionSource.CODEC.fieldOf("invert").xmap(NotConditionSource::new, NotConditionSource::invert));

        @Override
        public KeyDispatchDataCodec<? extends ConditionSource> codec() {
            return CODEC;
        }

        @Override
        public Condition apply(Context context) {
            Condition condition = invert.apply(context);
            return () -> !condition.test();
        }
    }
}
