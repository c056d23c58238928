/*
 * Builds and registers a full set of blocks, items and boat entities for one kind of wood in a
 * NeoForge mod, driven by a single chained builder. Builder calls only record colours, sound, a
 * sapling grower and which pieces are selected. Register validates those choices and registers a
 * BlockSetType and a WoodType under the set's full id. It then queues the selected blocks, their
 * items and any boat entity types with the caller's deferred registers, and copies every resulting
 * handle into a WoodSet that is passed to WoodSets.add. Many block and item factories are lambdas
 * that read builder fields filled earlier in the same register call, so they depend on the order
 * of the steps inside it. A builder registers at most once.
 */
package com.briveza.isekaiapi.api.wood;

import com.briveza.isekaiapi.impl.wood.StrippablePillarBlock;
import com.briveza.isekaiapi.impl.wood.WoodBoat;
import com.briveza.isekaiapi.impl.wood.WoodBoatItem;
import com.briveza.isekaiapi.impl.wood.WoodChestBoat;
import com.briveza.isekaiapi.impl.wood.WoodProperties;
import com.briveza.isekaiapi.impl.wood.WoodSets;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A complete vanilla-style block family for one wood type, created and registered on demand from
 * a small recipe: which pieces to include, the wood's colours, its sound, and its sapling. It
 * keeps every handle and item, registers them all from one place, and hands back a single object
 * with optional accessors.
 *
 * <p>Build one with {@link #builder(ResourceLocation)}, naming the pieces (or the bundles like
 * {@link Builder#family} and {@link Builder#signs}), then call
 * {@link Builder#register(DeferredRegister.Blocks, DeferredRegister.Items) register}.
 *
 * <pre>{@code
 * public static final WoodSet TOTARA = WoodSet.builder(TutorialMod.id("totara"))
 *         .mapColor(MapColor.TERRACOTTA_LIGHT_GRAY)
 *         .sapling(new TreeGrower("totara",
 *                 Optional.of(TutorialMod.id("tree/totara_oak")),
 *                 Optional.of(TutorialMod.id("tree/totara_oak_bees")),
 *                 Optional.empty()))
 *         .log()
 *         .leaves()
 *         .family()
 *         .signs()
 *         .boats()
 *         .register(TutorialBlocks.BLOCKS, TutorialItems.ITEMS, TutorialEntities.ENTITIES);
 *
 * TOTARA.planks().ifPresent(planks -> { ... });
 * }</pre>
 *
 * <p>{@code register} must run before the deferred registers are applied: the wood and block-set
 * types are registered at that moment.
 */
public final class WoodSet {

    /**
     * Root of every name in the set: its path prefixes each block, item and entity name, and its
     * full string names the wood and block-set types.
     */
    private final ResourceLocation id;
    /**
     * Both type fields are guaranteed non-null by the constructor, which rejects a builder whose
     * register step has not assigned them.
     */
    private final WoodType woodType;
    private final BlockSetType blockSetType;
    /**
     * Copied from Builder.flammable(boolean), which defaults to true; within this class it is only
     * stored and returned by isFlammable.
     */
    private final boolean flammable;

    /**
     * Each nullable handle is null exactly when its piece was not selected on the builder, and the
     * matching accessor turns that null into an empty Optional.
     */
    @Nullable private final DeferredBlock<RotatedPillarBlock> log;
    @Nullable private final DeferredBlock<RotatedPillarBlock> wood;
    @Nullable private final DeferredBlock<RotatedPillarBlock> strippedLog;
    @Nullable private final DeferredBlock<RotatedPillarBlock> strippedWood;
    @Nullable private final DeferredBlock<Block> planks;
    @Nullable private final DeferredBlock<StairBlock> stairs;
    @Nullable private final DeferredBlock<SlabBlock> slab;
    @Nullable private final DeferredBlock<FenceBlock> fence;
    @Nullable private final DeferredBlock<FenceGateBlock> fenceGate;
    @Nullable private final DeferredBlock<DoorBlock> door;
    @Nullable private final DeferredBlock<TrapDoorBlock> trapdoor;
    @Nullable private final DeferredBlock<ButtonBlock> button;
    @Nullable private final DeferredBlock<PressurePlateBlock> pressurePlate;

    /**
     * The standing and wall sign are filled together by sign() or signs(), and the two
     * hanging-sign blocks by hangingSign() or signs(); one half of a pair is never present without
     * the other.
     */
    @Nullable private final DeferredBlock<StandingSignBlock> sign;
    @Nullable private final DeferredBlock<WallSignBlock> wallSign;
    @Nullable private final DeferredBlock<CeilingHangingSignBlock> hangingSign;
    @Nullable private final DeferredBlock<WallHangingSignBlock> wallHangingSign;

    @Nullable private final DeferredBlock<LeavesBlock> leaves;
    @Nullable private final DeferredBlock<SaplingBlock> sapling;
    /**
     * Only set when pottedSapling() was chosen, and register refuses that choice without a grower,
     * so a non-null potted sapling implies a non-null sapling.
     */
    @Nullable private final DeferredBlock<FlowerPotBlock> pottedSapling;

    /**
     * Item handles are kept only for leaves, sapling and the two sign kinds; the other block items
     * are registered but their handles are dropped by register.
     */
    @Nullable private final DeferredItem<BlockItem> leavesItem;
    @Nullable private final DeferredItem<BlockItem> saplingItem;
    @Nullable private final DeferredItem<SignItem> signItem;
    @Nullable private final DeferredItem<HangingSignItem> hangingSignItem;

    /**
     * The boat entity and boat item are filled together, as are the chest-boat pair; either is
     * present only if the builder selected it and register received an entity register.
     */
    @Nullable private final DeferredHolder<EntityType<?>, EntityType<Boat>> boatEntity;
    @Nullable private final DeferredHolder<EntityType<?>, EntityType<Boat>> chestBoatEntity;
    @Nullable private final DeferredItem<Item> boatItem;
    @Nullable private final DeferredItem<Item> chestBoatItem;

    /**
     * Reached only from Builder.register after every builder field has been assigned, so the null
     * checks on the two types act as a guard against constructing from an unregistered builder.
     */
    private WoodSet(Builder builder) {
        this.id = builder.id;
        this.woodType = Objects.requireNonNull(builder.woodType, "wood type");
        this.blockSetType = Objects.requireNonNull(builder.blockSetType, "block set type");
        this.flammable = builder.flammable;

        this.log = builder.log;
        this.wood = builder.wood;
        this.strippedLog = builder.strippedLog;
        this.strippedWood = builder.strippedWood;
        this.planks = builder.planks;
        this.stairs = builder.stairs;
        this.slab = builder.slab;
        this.fence = builder.fence;
        this.fenceGate = builder.fenceGate;
        this.door = builder.door;
        this.trapdoor = builder.trapdoor;
        this.button = builder.button;
        this.pressurePlate = builder.pressurePlate;

        this.sign = builder.sign;
        this.wallSign = builder.wallSign;
        this.hangingSign = builder.hangingSign;
        this.wallHangingSign = builder.wallHangingSign;

        this.leaves = builder.leaves;
        this.sapling = builder.sapling;
        this.pottedSapling = builder.pottedSapling;

        this.leavesItem = builder.leavesItem;
        this.saplingItem = builder.saplingItem;
        this.signItem = builder.signItem;
        this.hangingSignItem = builder.hangingSignItem;

        this.boatEntity = builder.boatEntity;
        this.chestBoatEntity = builder.chestBoatEntity;
        this.boatItem = builder.boatItem;
        this.chestBoatItem = builder.chestBoatItem;
    }

    /** Start a set rooted at {@code id}; the wood and block-set types share this id. */
    public static Builder builder(ResourceLocation id) {
        // A null id fails here with a NullPointerException labelled "id", before any builder state
        // exists.
        return new Builder(Objects.requireNonNull(id, "id"));
    }

    public ResourceLocation id() { return id; }

    public WoodType woodType() { return woodType; }

    public BlockSetType blockSetType() { return blockSetType; }

    public boolean isFlammable() { return flammable; }

    /**
     * Every piece accessor below follows the same rule: present only if the piece was selected
     * before register, otherwise empty. For example, a set built with only log() and planks()
     * returns empty for stairs() and door().
     */
    public Optional<DeferredBlock<RotatedPillarBlock>> log() { return Optional.ofNullable(log); }

    public Optional<DeferredBlock<RotatedPillarBlock>> wood() { return Optional.ofNullable(wood); }

    public Optional<DeferredBlock<RotatedPillarBlock>> strippedLog() {
        return Optional.ofNullable(strippedLog);
    }

    public Optional<DeferredBlock<RotatedPillarBlock>> strippedWood() {
        return Optional.ofNullable(strippedWood);
    }

    public Optional<DeferredBlock<Block>> planks() { return Optional.ofNullable(planks); }

    public Optional<DeferredBlock<StairBlock>> stairs() { return Optional.ofNullable(stairs); }

    public Optional<DeferredBlock<SlabBlock>> slab() { return Optional.ofNullable(slab); }

    public Optional<DeferredBlock<FenceBlock>> fence() { return Optional.ofNullable(fence); }

    public Optional<DeferredBlock<FenceGateBlock>> fenceGate() {
        return Optional.ofNullable(fenceGate);
    }

    public Optional<DeferredBlock<DoorBlock>> door() { return Optional.ofNullable(door); }

    public Optional<DeferredBlock<TrapDoorBlock>> trapdoor() {
        return Optional.ofNullable(trapdoor);
    }

    public Optional<DeferredBlock<ButtonBlock>> button() { return Optional.ofNullable(button); }

    public Optional<DeferredBlock<PressurePlateBlock>> pressurePlate() {
        return Optional.ofNullable(pressurePlate);
    }

    public Optional<DeferredBlock<StandingSignBlock>> sign() { return Optional.ofNullable(sign); }

    public Optional<DeferredBlock<WallSignBlock>> wallSign() {
        return Optional.ofNullable(wallSign);
    }

    public Optional<DeferredBlock<CeilingHangingSignBlock>> hangingSign() {
        return Optional.ofNullable(hangingSign);
    }

    public Optional<DeferredBlock<WallHangingSignBlock>> wallHangingSign() {
        return Optional.ofNullable(wallHangingSign);
    }

    /**
     * Present exactly when sign() or signs() was selected, and then the sign() and wallSign()
     * accessors are present too.
     */
    public Optional<DeferredItem<SignItem>> signItem() { return Optional.ofNullable(signItem); }

    public Optional<DeferredItem<HangingSignItem>> hangingSignItem() {
        return Optional.ofNullable(hangingSignItem);
    }

    public Optional<DeferredBlock<LeavesBlock>> leaves() { return Optional.ofNullable(leaves); }

    public Optional<DeferredItem<BlockItem>> leavesItem() {
        return Optional.ofNullable(leavesItem);
    }

    public Optional<DeferredBlock<SaplingBlock>> sapling() { return Optional.ofNullable(sapling); }

    public Optional<DeferredItem<BlockItem>> saplingItem() {
        return Optional.ofNullable(saplingItem);
    }

    public Optional<DeferredBlock<FlowerPotBlock>> pottedSapling() {
        return Optional.ofNullable(pottedSapling);
    }

    /**
     * Present only when boat() or boats() was selected; register would have thrown without an
     * entity register, so a registered set with a boat always has this holder.
     */
    public Optional<DeferredHolder<EntityType<?>, EntityType<Boat>>> boatEntity() {
        return Optional.ofNullable(boatEntity);
    }

    public Optional<DeferredHolder<EntityType<?>, EntityType<Boat>>> chestBoatEntity() {
        return Optional.ofNullable(chestBoatEntity);
    }

    public Optional<DeferredItem<Item>> boatItem() { return Optional.ofNullable(boatItem); }

    public Optional<DeferredItem<Item>> chestBoatItem() {
        return Optional.ofNullable(chestBoatItem);
    }

    /** Choose which pieces a wood set has, then register them. Not reusable once registered. */
    public static final class Builder {

        /* Shared monitor around the block-set and wood-type registration. */
        private static final Object REGISTRATION_LOCK = new Object();

        /**
         * Already null-checked by WoodSet.builder, which is the only way to obtain a Builder.
         */
        private final ResourceLocation id;

        /**
         * Set by mapColor, not by a method named after it. Used for the planks, the stripped
         * pieces, the plank-family blocks and the signs; defaults to the vanilla WOOD colour.
         */
        private MapColor planksColor = MapColor.WOOD;
        /**
         * Used only by the unstripped log (as its second colour) and the unstripped wood; defaults
         * to PODZOL.
         */
        private MapColor barkColor = MapColor.PODZOL;
        /**
         * Shared by the registered block-set type, the wood type and most blocks' properties, so
         * changing it changes both block sounds and door, sign and fence-gate behaviour sounds.
         */
        private SoundType sound = SoundType.WOOD;
        private boolean flammable = true;

        /**
         * A non-null grower is what selects the sapling and its item; there is no separate sapling
         * flag.
         */
        private @Nullable TreeGrower saplingGrower;

        /**
         * Selection flags are only ever set to true, so calling a selector twice or combining
         * bundles such as family() and stairs() is harmless, and nothing can be deselected.
         */
        private boolean wantLog;
        private boolean wantWood;
        private boolean wantStrippedLog;
        private boolean wantStrippedWood;
        private boolean wantPlanks;
        private boolean wantStairs;
        private boolean wantSlab;
        private boolean wantFence;
        private boolean wantFenceGate;
        private boolean wantDoor;
        private boolean wantTrapdoor;
        private boolean wantButton;
        private boolean wantPressurePlate;
        private boolean wantSign;
        private boolean wantHangingSign;
        private boolean wantLeaves;
        private boolean wantPottedSapling;
        private boolean wantBoat;
        private boolean wantChestBoat;

        /**
         * Set only after a register call finishes, so a call that throws during validation leaves
         * the builder usable for another attempt.
         */
        private boolean registered;

        /**
         * Filled in during register and read afterwards by the WoodSet constructor; several
         * registration lambdas also read these fields when the deferred registers later run them.
         */
        private WoodType woodType;
        private BlockSetType blockSetType;
        private DeferredBlock<RotatedPillarBlock> log;
        private DeferredBlock<RotatedPillarBlock> wood;
        private DeferredBlock<RotatedPillarBlock> strippedLog;
        private DeferredBlock<RotatedPillarBlock> strippedWood;
        private DeferredBlock<Block> planks;
        private DeferredBlock<StairBlock> stairs;
        private DeferredBlock<SlabBlock> slab;
        private DeferredBlock<FenceBlock> fence;
        private DeferredBlock<FenceGateBlock> fenceGate;
        private DeferredBlock<DoorBlock> door;
        private DeferredBlock<TrapDoorBlock> trapdoor;
        private DeferredBlock<ButtonBlock> button;
        private DeferredBlock<PressurePlateBlock> pressurePlate;
        private DeferredBlock<StandingSignBlock> sign;
        private DeferredBlock<WallSignBlock> wallSign;
        private DeferredBlock<CeilingHangingSignBlock> hangingSign;
        private DeferredBlock<WallHangingSignBlock> wallHangingSign;
        private DeferredBlock<LeavesBlock> leaves;
        private DeferredBlock<SaplingBlock> sapling;
        private DeferredBlock<FlowerPotBlock> pottedSapling;
        private DeferredItem<BlockItem> leavesItem;
        private DeferredItem<BlockItem> saplingItem;
        private DeferredItem<SignItem> signItem;
        private DeferredItem<HangingSignItem> hangingSignItem;
        private DeferredHolder<EntityType<?>, EntityType<Boat>> boatEntity;
        private DeferredHolder<EntityType<?>, EntityType<Boat>> chestBoatEntity;
        private DeferredItem<Item> boatItem;
        private DeferredItem<Item> chestBoatItem;

        private Builder(ResourceLocation id) {
            this.id = id;
        }

        /**
         * Sets the plank colour, which most pieces use; the bark colour has its own setter.
         */
        public Builder mapColor(MapColor color) {
            this.planksColor = Objects.requireNonNull(color, "color");
            return this;
        }

        /**
         * Affects only the unstripped log and wood.
         */
        public Builder barkColor(MapColor color) {
            this.barkColor = Objects.requireNonNull(color, "color");
            return this;
        }

        public Builder sound(SoundType soundType) {
            this.sound = Objects.requireNonNull(soundType, "soundType");
            return this;
        }

        public Builder flammable(boolean flammable) {
            this.flammable = flammable;
            return this;
        }

        /**
         * Selecting the log alone gives a log with no stripped form; its strip supplier then
         * yields null.
         */
        public Builder log() { this.wantLog = true; return this; }

        public Builder wood() { this.wantWood = true; return this; }

        public Builder strippedLog() { this.wantStrippedLog = true; return this; }

        public Builder strippedWood() { this.wantStrippedWood = true; return this; }

        public Builder planks() { this.wantPlanks = true; return this; }

        /** Stairs are cut from the planks, so this also includes the planks. */
        public Builder stairs() { this.wantPlanks = true; this.wantStairs = true; return this; }

        /**
         * Unlike stairs, the slab does not depend on the planks block, so it does not also select
         * planks.
         */
        public Builder slab() { this.wantSlab = true; return this; }

        public Builder fence() { this.wantFence = true; return this; }

        public Builder fenceGate() { this.wantFenceGate = true; return this; }

        public Builder door() { this.wantDoor = true; return this; }

        public Builder trapdoor() { this.wantTrapdoor = true; return this; }

        public Builder button() { this.wantButton = true; return this; }

        public Builder pressurePlate() { this.wantPressurePlate = true; return this; }

        public Builder sign() { this.wantSign = true; return this; }

        public Builder hangingSign() { this.wantHangingSign = true; return this; }

        /** Both the sign and the hanging sign. */
        public Builder signs() { this.wantSign = true; this.wantHangingSign = true; return this; }

        /**
         * Leaves get both a block and a kept block item.
         */
        public Builder leaves() { this.wantLeaves = true; return this; }

        /** Supplying a grower enables the sapling and its item. */
        public Builder sapling(TreeGrower grower) {
            // Calling this again replaces the earlier grower; only the last one is used by
            // register.
            this.saplingGrower = Objects.requireNonNull(grower, "grower");
            return this;
        }

        /**
         * Requires sapling(TreeGrower) to have been called before register, or register throws
         * IllegalArgumentException.
         */
        public Builder pottedSapling() { this.wantPottedSapling = true; return this; }

        /**
         * Requires the three-argument register with a non-null entity register.
         */
        public Builder boat() { this.wantBoat = true; return this; }

        public Builder chestBoat() { this.wantChestBoat = true; return this; }

        /** Both the boat and the chest boat. */
        public Builder boats() {
            this.wantBoat = true;
            this.wantChestBoat = true;
            return this;
        }

        /** The plank family: planks, stairs, slab, fence, fence gate, door, trapdoor, button and
         *  pressure plate. Logs, leaves, saplings, stripped pieces, signs and boats are selected
         *  separately. */
        public Builder family() {
            // Sets the nine plank-family flags at once; stairs still depend on planks, which this
            // also selects.
            this.wantPlanks = true;
            this.wantStairs = true;
            this.wantSlab = true;
            this.wantFence = true;
            this.wantFenceGate = true;
            this.wantDoor = true;
            this.wantTrapdoor = true;
            this.wantButton = true;
            this.wantPressurePlate = true;
            return this;
        }

        /** Create and register every selected piece.
         *
         *  <p>If the set includes a boat or chest boat, use
         *  {@link #register(DeferredRegister.Blocks, DeferredRegister.Items, DeferredRegister)} and
         *  pass the entity register; this overload throws {@link IllegalArgumentException} then. */
        public WoodSet register(DeferredRegister.Blocks blocks, DeferredRegister.Items items) {
            // Passes a null entity register, so the three-argument overload's boat check is what
            // throws when a boat is selected.
            return register(blocks, items, null);
        }

        /** Create and register every selected piece, including the boat entities when
         *  {@link #boat()}/{@link #chestBoat()} are selected (pass the entity register). */
        public WoodSet register(
                DeferredRegister.Blocks blocks,
                DeferredRegister.Items items,
                @Nullable DeferredRegister<EntityType<?>> entities) {
            // All validation happens before anything is registered, so a rejected call registers
            // no types, blocks or items.
            Objects.requireNonNull(blocks, "blocks");
            Objects.requireNonNull(items, "items");
            // Guards against registering the same names a second time; the flag is only set at the
            // end of a successful call.
            if (registered) {
                throw new IllegalStateException("wood set " + id + " is already registered");
            }
            // For example, WoodSet.builder(id).boats().register(blocks, items) fails here because
            // entities is null.
            if ((wantBoat || wantChestBoat) && entities == null) {
                throw new IllegalArgumentException(
                        "wood set " + id + " selects a boat; pass the DeferredRegister<EntityType<?>>"
                                + " to register(...)");
            }
            // The potted sapling's factory reads the sapling holder, which exists only when a
            // grower was supplied.
            if (wantPottedSapling && saplingGrower == null) {
                throw new IllegalArgumentException(
                        "wood set " + id + " selects a potted sapling; call sapling(TreeGrower) first");
            }

            // For an id like tutorial:totara, path is "totara", giving names such as
            // "totara_planks" and "stripped_totara_log", while name is "tutorial:totara" and names
            // the two types.
            String path = id.getPath();
            String name = id.toString();

            // The lock is static, so registration of these two types is serialised across every
            // builder.
            synchronized (REGISTRATION_LOCK) {
                // Registers a block-set type with the set's sound and the vanilla wooden door,
                // trapdoor, pressure-plate and button sounds. The doors, trapdoors, buttons and
                // pressure plates below all take this instance.
                this.blockSetType =
                        BlockSetType.register(
                                new BlockSetType(
                                        name,
                                        true,
                                        true,
                                        true,
                                        BlockSetType.PressurePlateSensitivity.EVERYTHING,
                                        sound,
                                        SoundEvents.WOODEN_DOOR_CLOSE,
                                        SoundEvents.WOODEN_DOOR_OPEN,
                                        SoundEvents.WOODEN_TRAPDOOR_CLOSE,
                                        SoundEvents.WOODEN_TRAPDOOR_OPEN,
                                        SoundEvents.WOODEN_PRESSURE_PLATE_CLICK_OFF,
                                        SoundEvents.WOODEN_PRESSURE_PLATE_CLICK_ON,
                                        SoundEvents.WOODEN_BUTTON_CLICK_OFF,
                                        SoundEvents.WOODEN_BUTTON_CLICK_ON));
                // Must come after the block-set type, because the wood type is built from the
                // blockSetType field just assigned. It also carries the hanging-sign sound and the
                // fence-gate sounds, and the fence gate and all sign blocks take it.
                this.woodType =
                        WoodType.register(
                                new WoodType(
                                        name,
                                        blockSetType,
                                        sound,
                                        SoundType.HANGING_SIGN,
                                        SoundEvents.FENCE_GATE_CLOSE,
                                        SoundEvents.FENCE_GATE_OPEN));
            }

            // Stripped pieces pass planksColor for both colour arguments, so they take the plank
            // colour rather than the bark colour.
            if (wantStrippedLog) {
                this.strippedLog =
                        blocks.registerBlock(
                                "stripped_" + path + "_log",
                                RotatedPillarBlock::new,
                                WoodProperties.log(planksColor, planksColor, sound));
            }
            if (wantStrippedWood) {
                this.strippedWood =
                        blocks.registerBlock(
                                "stripped_" + path + "_wood",
                                RotatedPillarBlock::new,
                                WoodProperties.wood(planksColor, sound));
            }
            // The strip target is looked up through a supplier that reads the strippedLog field
            // when called, not when the log is created. When no stripped log was selected it
            // yields null.
            if (wantLog) {
                this.log =
                        blocks.registerBlock(
                                path + "_log",
                                props ->
                                        new StrippablePillarBlock(
                                                props,
                                                () ->
                                                        strippedLog == null
                                                                ? null
                                                                : strippedLog.get()),
                                WoodProperties.log(planksColor, barkColor, sound));
            }
            // Same lazy strip lookup as the log, pointing at the stripped wood, or yielding null
            // when none was selected.
            if (wantWood) {
                this.wood =
                        blocks.registerBlock(
                                path + "_wood",
                                props ->
                                        new StrippablePillarBlock(
                                                props,
                                                () ->
                                                        strippedWood == null
                                                                ? null
                                                                : strippedWood.get()),
                                WoodProperties.wood(barkColor, sound));
            }

            // Registered before the stairs, and stairs() and family() both select it, so any
            // stairs factory below finds this field set.
            if (wantPlanks) {
                this.planks =
                        blocks.registerBlock(
                                path + "_planks", Block::new, WoodProperties.planks(planksColor, sound));
            }
            // The stairs copy the planks' default block state, so planks.get() runs inside the
            // factory, when the deferred register builds the stairs, rather than at this line.
            if (wantStairs) {
                this.stairs =
                        blocks.registerBlock(
                                path + "_stairs",
                                props -> new StairBlock(planks.get().defaultBlockState(), props),
                                WoodProperties.stairs(planksColor, sound));
            }
            if (wantSlab) {
                this.slab =
                        blocks.registerBlock(
                                path + "_slab",
                                SlabBlock::new,
                                WoodProperties.slab(planksColor, sound));
            }
            if (wantFence) {
                this.fence =
                        blocks.registerBlock(
                                path + "_fence", FenceBlock::new, WoodProperties.fence(planksColor, sound));
            }
            // The fence gate takes the wood type (with its gate sounds), while the door, trapdoor,
            // button and pressure plate below take the block-set type.
            if (wantFenceGate) {
                this.fenceGate =
                        blocks.registerBlock(
                                path + "_fence_gate",
                                props -> new FenceGateBlock(woodType, props),
                                WoodProperties.fenceGate(planksColor, sound));
            }
            if (wantDoor) {
                this.door =
                        blocks.registerBlock(
                                path + "_door",
                                props -> new DoorBlock(blockSetType, props),
                                WoodProperties.door(planksColor, sound));
            }
            if (wantTrapdoor) {
                this.trapdoor =
                        blocks.registerBlock(
                                path + "_trapdoor",
                                props -> new TrapDoorBlock(blockSetType, props),
                                WoodProperties.trapdoor(planksColor, sound));
            }
            // The button's properties are built from the sound alone, with no map colour argument,
            // unlike the other plank-family pieces.
            if (wantButton) {
                this.button =
                        blocks.registerBlock(
                                path + "_button",
                                props -> new ButtonBlock(blockSetType, 30, props),
                                WoodProperties.button(sound));
            }
            if (wantPressurePlate) {
                this.pressurePlate =
                        blocks.registerBlock(
                                path + "_pressure_plate",
                                props -> new PressurePlateBlock(blockSetType, props),
                                WoodProperties.pressurePlate(planksColor, sound));
            }

            // The standing and wall sign are always registered as a pair, because the sign item
            // below needs both.
            if (wantSign) {
                this.sign =
                        blocks.registerBlock(
                                path + "_sign",
                                props -> new StandingSignBlock(woodType, props),
                                WoodProperties.sign(planksColor));
                // lootFrom points the wall sign's drops at the standing sign through a supplier,
                // so a wall sign drops what the standing sign drops.
                this.wallSign =
                        blocks.registerBlock(
                                path + "_wall_sign",
                                props -> new WallSignBlock(woodType, props.lootFrom(() -> sign.get())),
                                WoodProperties.sign(planksColor));
            }
            // Same pairing as the standing signs: the wall-hanging sign takes its loot from the
            // ceiling hanging sign, and the hanging-sign item needs both.
            if (wantHangingSign) {
                this.hangingSign =
                        blocks.registerBlock(
                                path + "_hanging_sign",
                                props -> new CeilingHangingSignBlock(woodType, props),
                                WoodProperties.sign(planksColor));
                this.wallHangingSign =
                        blocks.registerBlock(
                                path + "_wall_hanging_sign",
                                props ->
                                        new WallHangingSignBlock(
                                                woodType, props.lootFrom(() -> hangingSign.get())),
                                WoodProperties.sign(planksColor));
            }

            // Leaves use fixed properties with no colour or sound from the builder.
            if (wantLeaves) {
                this.leaves = blocks.registerBlock(path + "_leaves", LeavesBlock::new, WoodProperties.leaves());
            }
            // Selected by a non-null grower alone; the grower is handed to the SaplingBlock and
            // decides what tree it grows.
            if (saplingGrower != null) {
                this.sapling =
                        blocks.registerBlock(
                                path + "_sapling",
                                props -> new SaplingBlock(saplingGrower, props),
                                WoodProperties.sapling());
            }
            // The pot's empty form is the vanilla flower pot and its content is this set's
            // sapling, read through a supplier. The check at the top of register guarantees the
            // sapling field is set.
            if (wantPottedSapling) {
                this.pottedSapling =
                        blocks.registerBlock(
                                "potted_" + path + "_sapling",
                                props -> {
                                    // Everything in this lambda runs when the deferred register
                                    // creates the block, so the addPlant call below happens at
                                    // that moment, not when register is called.
                                    FlowerPotBlock potted =
                                            new FlowerPotBlock(
                                                    () -> (FlowerPotBlock) Blocks.FLOWER_POT,
                                                    () -> sapling.get(),
                                                    props);
                                    // Let the empty vanilla flower pot accept the sapling.
                                    ((FlowerPotBlock) Blocks.FLOWER_POT)
                                            .getEmptyPot()
                                            .addPlant(sapling.getKey().location(), () -> potted);
                                    return potted;
                                },
                                WoodProperties.pottedSapling());
            }

            // Block items (only pieces that ship one).
            if (wantLog) {
                // Block items are registered for every selected block that has one, in the same
                // order as the blocks. The returned handle is discarded for all but leaves and
                // sapling.
                blockItem(items, path + "_log", () -> log.get());
            }
            if (wantWood) {
                blockItem(items, path + "_wood", () -> wood.get());
            }
            if (wantStrippedLog) {
                blockItem(items, "stripped_" + path + "_log", () -> strippedLog.get());
            }
            if (wantStrippedWood) {
                blockItem(items, "stripped_" + path + "_wood", () -> strippedWood.get());
            }
            if (wantPlanks) {
                blockItem(items, path + "_planks", () -> planks.get());
            }
            if (wantStairs) {
                blockItem(items, path + "_stairs", () -> stairs.get());
            }
            if (wantSlab) {
                blockItem(items, path + "_slab", () -> slab.get());
            }
            if (wantFence) {
                blockItem(items, path + "_fence", () -> fence.get());
            }
            if (wantFenceGate) {
                blockItem(items, path + "_fence_gate", () -> fenceGate.get());
            }
            if (wantDoor) {
                blockItem(items, path + "_door", () -> door.get());
            }
            if (wantTrapdoor) {
                blockItem(items, path + "_trapdoor", () -> trapdoor.get());
            }
            if (wantButton) {
                blockItem(items, path + "_button", () -> button.get());
            }
            if (wantPressurePlate) {
                blockItem(items, path + "_pressure_plate", () -> pressurePlate.get());
            }
            // The sign item stacks to 16 and is built from both the standing and the wall sign, so
            // it can place either one.
            if (wantSign) {
                this.signItem =
                        items.register(
                                path + "_sign",
                                rl ->
                                        new SignItem(
                                                new Item.Properties().stacksTo(16),
                                                sign.get(),
                                                wallSign.get()));
            }
            // HangingSignItem takes its properties last, unlike SignItem above, following each
            // constructor's parameter order. It also stacks to 16.
            if (wantHangingSign) {
                this.hangingSignItem =
                        items.register(
                                path + "_hanging_sign",
                                rl ->
                                        new HangingSignItem(
                                                hangingSign.get(),
                                                wallHangingSign.get(),
                                                new Item.Properties().stacksTo(16)));
            }
            // Unlike the block items above, the leaves and sapling item handles are kept on the
            // set.
            if (wantLeaves) {
                this.leavesItem = blockItem(items, path + "_leaves", () -> leaves.get());
            }
            if (saplingGrower != null) {
                this.saplingItem = blockItem(items, path + "_sapling", () -> sapling.get());
            }

            // The entity register is non-null here because of the earlier boat check. The item
            // gets a method reference to boatType, so the entity type is looked up only when the
            // item asks for it, after the holder is bound.
            if (wantBoat) {
                this.boatEntity = registerBoat(entities, path + "_boat", WoodBoat::new);
                this.boatItem =
                        items.register(
                                path + "_boat",
                                rl -> new WoodBoatItem(this::boatType, new Item.Properties().stacksTo(1)));
            }
            if (wantChestBoat) {
                // Same pattern as the plain boat, using the chest-boat entity and the
                // chestBoatType reference.
                this.chestBoatEntity = registerBoat(entities, path + "_chest_boat", WoodChestBoat::new);
                this.chestBoatItem =
                        items.register(
                                path + "_chest_boat",
                                rl ->
                                        new WoodBoatItem(
                                                this::chestBoatType, new Item.Properties().stacksTo(1)));
            }

            // Built only after every handle and both types are assigned, so the constructor's null
            // checks pass.
            WoodSet set = new WoodSet(this);
            // Marked registered only once everything above has succeeded, which is what makes a
            // second register call throw.
            registered = true;
            WoodSets.add(set);
            return set;
        }

        /* Resolved lazily by the boat items, once the entity holders are bound. */
        private EntityType<Boat> boatType() { return boatEntity.get(); }

        /**
         * Called lazily from the chest-boat item; calling get() before the entity registry has
         * been filled would fail, which is why it is passed as a reference rather than called
         * here.
         */
        private EntityType<Boat> chestBoatType() { return chestBoatEntity.get(); }

        /** Register a plain block item for {@code block} under {@code name}. */
        private DeferredItem<BlockItem> blockItem(
                DeferredRegister.Items items, String name, Supplier<? extends Block> block) {
            // Delegates to NeoForge's registerSimpleBlockItem, which registers a plain BlockItem
            // for the block supplier under the given name.
            return items.registerSimpleBlockItem(name, block);
        }

        private DeferredHolder<EntityType<?>, EntityType<Boat>> registerBoat(
                @Nullable DeferredRegister<EntityType<?>> entities,
                String name,
                EntityType.EntityFactory<Boat> factory) {
            // Reached only after register has checked entities for boat selections, so this check
            // does not throw on the normal path.
            Objects.requireNonNull(entities, "entities");
            // Both boat kinds get the same MISC-category entity type with identical size, eye
            // height and tracking range; only the factory and the name differ. The type is built
            // with the registry id string.
            return entities.register(
                    name,
                    rl ->
                            EntityType.Builder.of(factory, MobCategory.MISC)
                                    .sized(1.375F, 0.5625F)
                                    .eyeHeight(0.5625F)
                                    .clientTrackingRange(10)
                                    .build(rl.toString()));
        }
    }
}
