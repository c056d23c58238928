// Stand-in for a player's clicks: console lines "act ..." that do in the overworld what a player's hand would do.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

/**
 * {@code act set x y z block[prop=value,...]}, {@code act strip x y z} (an axe), {@code act pot x y z item},
 * {@code act use item x y z yaw pitch} (a player standing there), {@code act summon entity x y z} (a mob placed there
 * through FinalizeSpawnEvent), {@code act break} / {@code act crash} (every boat is broken, or crashes and drops 3 oak
 * planks and 2 sticks), {@code act dispense x y z facing item},
 * {@code act hooks id} (what the game's tables hold for that block and item).
 */
public final class PlayerActCommand {
    private PlayerActCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("act").then(Commands.argument("action", StringArgumentType.greedyString())
                .executes(ctx -> {
                    String result = act(ctx.getSource().getLevel(), StringArgumentType.getString(ctx, "action").split(" "));
                    ctx.getSource().sendSuccess(() -> Component.literal(result), false);
                    return 1;
                })));
    }

    private static String act(ServerLevel level, String[] a) {
        int before = level.getAllEntities().size();
        int events = level.levelEvents().size();
        String done = switch (a[0]) {
            case "set" -> {
                level.setBlock(pos(a, 1), state(a[4]), 3);
                yield "set " + level.getBlockState(pos(a, 1));
            }
            case "strip" -> {
                BlockState state = level.getBlockState(pos(a, 1));
                // The context holds an air stack and no player, so hooks that look at the held axe
                // or at the player see neither, unlike a real axe click.
                BlockState stripped = state.getBlock().getToolModifiedState(state,
                        new UseOnContext(level, null, new ItemStack(Items.AIR), pos(a, 1)), ItemAbilities.AXE_STRIP, false);
                if (stripped == null) yield "nothing to strip: " + state;
                level.setBlock(pos(a, 1), stripped, 3);
                yield "stripped " + state + " -> " + stripped;
            }
            case "pot" -> {
                BlockState state = level.getBlockState(pos(a, 1));
                Item item = item(a[4]);
                Supplier<? extends Block> potted = state.getBlock() instanceof FlowerPotBlock pot && item instanceof BlockItem bi
                        ? pot.getEmptyPot().getFullPotsView().get(BuiltInRegistries.BLOCK.getKey(bi.getBlock())) : null;
                if (potted == null) yield "cannot pot " + item + " in " + state;
                level.setBlock(pos(a, 1), potted.get().defaultBlockState(), 3);
                yield "potted " + item + ": " + level.getBlockState(pos(a, 1));
            }
            case "use" -> {
                ServerPlayer player = new ServerPlayer(level, null);
                player.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                player.setYRot(Float.parseFloat(a[5]));
                player.setXRot(Float.parseFloat(a[6]));
                player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(a[1])));
                var result = item(a[1]).use(level, player, InteractionHand.MAIN_HAND);
                yield "used " + a[1] + ": " + result.getResult() + ", hand " + player.getItemInHand(InteractionHand.MAIN_HAND);
            }
            case "summon" -> {
                Mob mob = (Mob) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1])).create(level);
                mob.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                yield "summon " + a[1] + (NaturalSpawner.finalizeSpawn(level, mob) ? "" : ": cancelled");
            }
            case "break", "crash" -> {
                StringBuilder out = new StringBuilder(a[0]);
                for (Entity entity : List.copyOf(level.getAllEntities())) {
                    if (!(entity instanceof Boat boat)) continue;
                    out.append(' ').append(BuiltInRegistries.ENTITY_TYPE.getKey(boat.getType()));
                    if (a[0].equals("break")) {
                        boat.spawnAtLocation(boat.getDropItem());
                    } else {
                        // Oak planks drop for every kind of boat; the game's crash drops planks of
                        // the boat's own wood.
                        for (int i = 0; i < 3; i++) boat.spawnAtLocation(Blocks.OAK_PLANKS);
                        for (int i = 0; i < 2; i++) boat.spawnAtLocation(Items.STICK);
                    }
                }
                yield out.toString();
            }
            case "dispense" -> {
                BlockState state = Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.valueOf(a[4].toUpperCase(java.util.Locale.ROOT)));
                level.setBlock(pos(a, 1), state, 3);
                // The stack goes straight to the behavior; a real dispenser takes it from a random
                // filled slot of its block entity.
                ItemStack stack = new ItemStack(item(a[5]));
                var behavior = DispenserBlock.DISPENSER_REGISTRY.getOrDefault(stack.getItem(), new DefaultDispenseItemBehavior());
                behavior.dispense(new BlockSource(level, pos(a, 1), state), stack);
                yield "dispensed " + a[5] + " with " + behavior.getClass().getSimpleName() + ", left " + stack
                        + ", level events " + level.levelEvents().subList(events, level.levelEvents().size()).stream().map(e -> e.type() + "@" + e.pos()).toList();
            }
            case "hooks" -> {
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[1]));
                Item item = item(a[1]);
                FireBlock fire = (FireBlock) Blocks.FIRE;
                String out = a[1] + ":";
                if (block != null) {
                    BlockState state = block.defaultBlockState();
                    out += " fire " + fire.getIgniteOdds(state) + "/" + fire.getBurnOdds(state) + ", sign entity "
                            + BlockEntityType.SIGN.isValid(state) + ", hanging sign entity " + BlockEntityType.HANGING_SIGN.isValid(state) + ";";
                }
                if (item != null) {
                    var compost = BuiltInRegistries.ITEM.getDataMap(NeoForgeDataMaps.COMPOSTABLES).get(BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow());
                    var behavior = DispenserBlock.DISPENSER_REGISTRY.get(item);
                    out += " item dispenser " + (behavior == null ? "none" : behavior.getClass().getSimpleName())
                            + ", compostable " + (compost == null ? "no" : compost.chance());
                }
                yield out;
            }
            default -> "unknown action " + a[0];
        };
        List<Entity> added = level.getAllEntities().subList(before, level.getAllEntities().size());
        return added.isEmpty() ? done : done + "; spawned " + added.stream().map(PlayerActCommand::describe).toList();
    }

    private static String describe(Entity e) {
        String what = e instanceof net.minecraft.world.entity.item.ItemEntity drop ? "item " + drop.getItem()
                : BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString();
        return String.format("%s at %.2f %.2f %.2f", what, e.getX(), e.getY(), e.getZ());
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /** {@code ns:block[prop=value,...]}. */
    private static BlockState state(String text) {
        int open = text.indexOf('[');
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(open < 0 ? text : text.substring(0, open))).defaultBlockState();
        if (open < 0) return state;
        for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=");
            for (Property<?> property : state.getProperties()) {
                if (property.getName().equals(kv[0])) state = with(state, property, kv[1]);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow());
    }
}
