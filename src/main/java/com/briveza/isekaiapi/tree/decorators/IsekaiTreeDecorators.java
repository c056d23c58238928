/*
 * Registers the six custom tree decorator types under the isekai_api namespace, pairing each id
 * with its decorator's codec so that datapack tree features can name it. The suppliers resolve
 * only after register has attached the DeferredRegister to the mod event bus. Each decorator's
 * type() reads its supplier, so registration has to run before any of these decorators is encoded.
 */
package com.briveza.isekaiapi.tree.decorators;

import com.briveza.isekaiapi.IsekaiApi;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.ApiStatus;

/**
 * 自定义 TreeDecoratorType 的注册。
 *
 * <p>6 种自定义 TreeDecorator：isekai_api:attach_to_logs / ground_patch / hang_from_leaves / snow_cap /
 * branch_stubs / broken_top。放置逻辑在各装饰器中，树种数据通过引用这些注册项使用它们。
 */
@ApiStatus.Internal
public final class IsekaiTreeDecorators {

    /**
     * Entries go into the built-in tree decorator type registry, so their ids take the form
     * isekai_api:<name>.
     */
    public static final DeferredRegister<TreeDecoratorType<?>> DECORATORS =
            DeferredRegister.create(BuiltInRegistries.TREE_DECORATOR_TYPE, "isekai_api");

    public static final Supplier<TreeDecoratorType<AttachToLogsDecorator>> ATTACH_TO_LOGS =
            DECORATORS.register("attach_to_logs", () -> new TreeDecoratorType<>(AttachToLogsDecorator.CODEC));

    public static final Supplier<TreeDecoratorType<GroundPatchDecorator>> GROUND_PATCH =
            DECORATORS.register("ground_patch", () -> new TreeDecoratorType<>(GroundPatchDecorator.CODEC));

    public static final Supplier<TreeDecoratorType<HangFromLeavesDecorator>> HANG_FROM_LEAVES =
            DECORATORS.register("hang_from_leaves", () -> new TreeDecoratorType<>(HangFromLeavesDecorator.CODEC));

    public static final Supplier<TreeDecoratorType<SnowCapDecorator>> SNOW_CAP =
            DECORATORS.register("snow_cap", () -> new TreeDecoratorType<>(SnowCapDecorator.CODEC));

    public static final Supplier<TreeDecoratorType<BranchStubsDecorator>> BRANCH_STUBS =
            DECORATORS.register("branch_stubs", () -> new TreeDecoratorType<>(BranchStubsDecorator.CODEC));

    public static final Supplier<TreeDecoratorType<BrokenTopDecorator>> BROKEN_TOP =
            DECORATORS.register("broken_top", () -> new TreeDecoratorType<>(BrokenTopDecorator.CODEC));

    private IsekaiTreeDecorators() {
    }

    /** 挂到 mod 事件总线。 */
    public static void register(IEventBus modBus) {
        DECORATORS.register(modBus);
        // The logged ids are typed by hand rather than read from the entries above, so a new type
        // has to be added to this text as well.
        IsekaiApi.LOGGER.info("[Isekai] tree decorators registered: attach_to_logs, ground_patch, hang_from_leaves, snow_cap, branch_stubs, broken_top");
    }
}
