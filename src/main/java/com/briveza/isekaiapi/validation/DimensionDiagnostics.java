/*
 * Checks one dimension's worldshape configuration against the running server and returns the
 * findings as a Report of severity-tagged messages. validate reads the current rule snapshot and
 * stops early in two cases: with an ERROR when the dimension has no profile, and with an INFO when
 * no descriptor applies. Otherwise it runs the spawn check once, then runs the range, applies_to
 * and fallback checks for each descriptor. All of these checks append to one shared list. The
 * Report copies that list, so anything added to it afterwards does not appear in the report.
 */
package com.briveza.isekaiapi.validation;

import com.briveza.isekaiapi.api.Isekai;
import com.briveza.isekaiapi.api.query.DimensionProfile;
import com.briveza.isekaiapi.api.query.VerticalRange;
import com.briveza.isekaiapi.api.remap.LayeredDescriptor;
import com.briveza.isekaiapi.api.remap.RemapStrategy;
import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;
import com.briveza.isekaiapi.impl.IsekaiInternal;
import com.briveza.isekaiapi.impl.VanillaRuleSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.ApiStatus;

/**
 * 读取期维度诊断：对单个维度做检查，结果以 Issue 列表返回。
 *
 * <p>四项检查：
 * <ol>
 *   <li>LevelStem 存在：维度是否由某个 datapack / mod 定义；
 *   <li>playable_range：生效 descriptor 的 playable_range 落在本维度 build height 内，否则 WARN；
 *   <li>applies_to：biome 存在于注册表、tag 解析非空，否则 WARN；
 *   <li>出生安全：起点的 standing space 抽样（详见 {@link SpawnSafety}）；
 * </ol>
 *
 * <p>以及一项 INFO（ore_strategy 为 clamp 时）：锚点不适合本维度的 placed feature 数；只是报告，不改动 feature。
 *
 * <p>边界：非 overworld 维度只采样已加载的 (0,0) 区块，未加载的列一律 {@link Severity#INFO} SKIP。
 * 它校验的是当前读入的配置。
 */
@ApiStatus.Internal
public final class DimensionDiagnostics {

    private DimensionDiagnostics() {
    }

    /**
     * Only ERROR makes Report.isOk return false. WARN and INFO issues are reported but do not fail
     * the report.
     */
    public enum Severity {
        ERROR,
        WARN,
        INFO
    }

    public record Issue(Severity severity, String message) {
    }

    /** 一个维度的诊断结果。 */
    public record Report(ResourceKey<Level> dimension,
                         Optional<DimensionProfile> profile,
                         List<Issue> issues) {

        public Report {
            // List.copyOf stores an unmodifiable list that is separate from the caller's list. It
            // throws if any element is null.
            issues = List.copyOf(issues);
        }

        /** 没有 ERROR 级问题。 */
        public boolean isOk() {
            return issues.stream().noneMatch(i -> i.severity() == Severity.ERROR);
        }

        public long count(Severity severity) {
            // The result is a long because Stream.count returns one. For example, two WARN issues
            // and one INFO issue give count(WARN) == 2.
            return issues.stream().filter(i -> i.severity() == severity).count();
        }
    }

    /** 对单个维度跑完整诊断。 */
    public static Report validate(MinecraftServer server, ResourceKey<Level> dimension) {
        List<Issue> issues = new ArrayList<>();
        VanillaRuleSnapshot snapshot = IsekaiInternal.currentSnapshot();

        // A missing profile is reported as the dimension having no LevelStem, and the Report then
        // carries an empty profile.
        DimensionProfile profile = snapshot.dimensionProfile(dimension).orElse(null);
        if (profile == null) {
            issues.add(new Issue(Severity.ERROR,
                    "dimension " + dimension.location() + " has no LevelStem —"
                            + " it is not defined by any datapack or mod (check data/<ns>/dimension/)"));
            return new Report(dimension, Optional.empty(), issues);
        }

        // 有叠加层时逐层检查，否则退回单个生效 descriptor。
        List<WorldshapeDescriptor> descriptors = descriptorsFor(dimension);
        if (descriptors.isEmpty()) {
            issues.add(new Issue(Severity.INFO,
                    "no worldshape declared for this dimension — Isekai leaves it untouched"));
            return new Report(dimension, Optional.of(profile), issues);
        }

        // The spawn check runs once, outside the loop, because it depends only on the level and
        // not on any descriptor. Per-descriptor issues follow in layer order.
        checkSpawnSafety(server, dimension, issues);
        for (WorldshapeDescriptor descriptor : descriptors) {
            checkPlayableRange(descriptor, profile, issues);
            checkAppliesTo(server, descriptor, issues);
            checkFallbackFeatures(snapshot, descriptor, dimension, issues);
        }
        return new Report(dimension, Optional.of(profile), issues);
    }

    /** 有叠加层时返回各层的 descriptor，否则返回单个生效 descriptor（可能为空）。 */
    private static List<WorldshapeDescriptor> descriptorsFor(ResourceKey<Level> dimension) {
        // When any layers are active, the single active descriptor is not consulted at all.
        List<LayeredDescriptor> layers = Isekai.remap().getActiveLayers(dimension);
        if (!layers.isEmpty()) {
            return layers.stream().map(LayeredDescriptor::descriptor).toList();
        }
        return Isekai.remap().getActiveDescriptor(dimension).map(List::of).orElse(List.of());
    }

    private static void checkSpawnSafety(MinecraftServer server,
                                         ResourceKey<Level> dimension,
                                         List<Issue> issues) {
        ServerLevel level = server.getLevel(dimension);
        if (level == null) {
            // stem 存在但维度未加载
            issues.add(new Issue(Severity.INFO,
                    "spawn SKIP: dimension " + dimension.location() + " is not loaded"));
            return;
        }
        // 非 overworld 维度采样 (0,0) 列，只在该区块已加载时才采样，否则 SKIP。
        if (!dimension.equals(Level.OVERWORLD) && !level.getChunkSource().hasChunk(0, 0)) {
            issues.add(new Issue(Severity.INFO,
                    "spawn SKIP: chunk (0,0) of " + dimension.location()
                            + " is not loaded — the column is not sampled"
                            + " (diagnosis never loads or generates chunks; stand there or"
                            + " /forceload it, then validate again)"));
            return;
        }

        BlockPos start;
        String source;
        if (dimension.equals(Level.OVERWORLD)) {
            // overworld 用共享出生点。
            start = level.getSharedSpawnPos();
            source = "shared_spawn";
        } else {
            // 其余维度取 (0,0) 列的 MOTION_BLOCKING_NO_LEAVES 高度。
            start = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.ZERO);
            source = "heightmap(0,0)";
        }

        // The column is fixed at the start X and Z, and each Y is sampled lazily, so SpawnSafety
        // reads only the heights it asks for.
        SpawnSafety.Column column = y -> sample(level, start.getX(), y, start.getZ());
        // The world's minimum build height bounds the downward search, so near the bottom of the
        // world the search can be shorter than SEARCH_DEPTH.
        SpawnSafety.Result result = SpawnSafety.evaluate(column, start.getY(), level.getMinBuildHeight());
        // OK and SKIP both map to INFO. The status text in the message still tells them apart.
        Severity severity = switch (result.status()) {
            case ERROR -> Severity.ERROR;
            case WARN -> Severity.WARN;
            case OK, SKIP -> Severity.INFO;
        };
        issues.add(new Issue(severity,
                "spawn " + result.status() + " (" + source + " " + start.getX() + "," + start.getY() + ","
                        + start.getZ() + "): " + result.detail()));
    }

    /** 把一格方块采样为实心 / 流体 / 岩浆三项。 */
    private static SpawnSafety.Sample sample(ServerLevel level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        // Solid here means isSolidRender at this position, and that is the test SpawnSafety uses
        // for footing.
        boolean solid = state.isSolidRender(level, pos);
        FluidState fluid = state.getFluidState();
        // A cell without fluid reuses the shared AIR or SOLID constant. A cell with fluid keeps
        // its solid flag and records whether the fluid is tagged as lava.
        if (fluid.isEmpty()) {
            return solid ? SpawnSafety.Sample.SOLID : SpawnSafety.Sample.AIR;
        }
        return new SpawnSafety.Sample(solid, true, fluid.is(FluidTags.LAVA));
    }

    // ─────────────────────────────────────────────────────────────
    // playable_range + applies_to 检查
    // ─────────────────────────────────────────────────────────────

    private static void checkPlayableRange(WorldshapeDescriptor descriptor,
                                           DimensionProfile profile,
                                           List<Issue> issues) {
        VerticalRange playable = descriptor.playableRange();
        // Both bounds are compared inclusively. With a build height of [-64,319], a playable_range
        // of [-64,319] passes, while [-80,300] warns because its minimum is lower.
        if (playable.minY() < profile.minY() || playable.maxY() > profile.maxY()) {
            issues.add(new Issue(Severity.WARN,
                    "playable_range [" + playable.minY() + "," + playable.maxY()
                            + "] is outside this dimension's build height ["
                            + profile.minY() + "," + profile.maxY() + "]"));
        }
        // descriptor 自声明的维度必须与它生效的维度一致，否则是配置事故。
        if (!descriptor.dimension().equals(profile.dimension())) {
            issues.add(new Issue(Severity.ERROR,
                    "descriptor dimension " + descriptor.dimension().location()
                            + " does not match the validated dimension "
                            + profile.dimension().location()));
        }
    }

    private static void checkAppliesTo(MinecraftServer server,
                                       WorldshapeDescriptor descriptor,
                                       List<Issue> issues) {
        // An empty applies_to returns here, so the key and tag checks below never run for it.
        if (descriptor.appliesTo().isEmpty()) {
            issues.add(new Issue(Severity.WARN,
                    "applies_to is empty — the descriptor matches no biome and has no effect"
                            + " (NeoForge modifiers have no dimension scope; opt into biomes or a tag)"));
            return;
        }
        if (!descriptor.appliesTo().keys().isEmpty()) {
            HolderLookup.RegistryLookup<Biome> biomes =
                    server.registryAccess().lookupOrThrow(Registries.BIOME);
            for (ResourceKey<Biome> key : descriptor.appliesTo().keys()) {
                if (biomes.get(key).isEmpty()) {
                    issues.add(new Issue(Severity.WARN,
                            "applies_to biome " + key.location() + " is not in the biome registry"));
                }
            }
        }
        if (!descriptor.appliesTo().tags().isEmpty()) {
            HolderLookup.RegistryLookup<Biome> biomes =
                    server.registryAccess().lookupOrThrow(Registries.BIOME);
            for (TagKey<Biome> tag : descriptor.appliesTo().tags()) {
                // 空 tag 与缺失 tag 的结局一样（生效面为零），诊断视角下同报 WARN。
                Optional<HolderSet.Named<Biome>> holders = biomes.get(tag);
                if (holders.isEmpty() || holders.get().size() == 0) {
                    issues.add(new Issue(Severity.WARN,
                            "applies_to tag #" + tag.location()
                                    + " does not exist or resolves to no biome"));
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────
    // pattern fallback 存在性检查（INFO）
    // ─────────────────────────────────────────────────────────────

    private static void checkFallbackFeatures(VanillaRuleSnapshot snapshot,
                                              WorldshapeDescriptor descriptor,
                                              ResourceKey<Level> dimension,
                                              List<Issue> issues) {
        // Identity 策略不改写矿物，无需检查。
        if (descriptor.oreStrategy() instanceof RemapStrategy.Identity) {
            return;
        }
        // Any strategy other than Identity triggers the count. The snapshot, not this descriptor,
        // decides which placed features are fallbacks in this dimension.
        long skipped = snapshot.placedFeatures().stream()
                .filter(info -> snapshot.isFallbackInDimension(info, dimension))
                .count();
        // A count of zero adds no issue.
        if (skipped > 0) {
            issues.add(new Issue(Severity.INFO,
                    skipped + " placed feature(s) have anchors that do not fit this dimension"));
        }
    }
}
