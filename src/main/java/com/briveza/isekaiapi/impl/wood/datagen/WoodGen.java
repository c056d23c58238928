package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;
import com.briveza.isekaiapi.api.wood.WoodSet;
import com.briveza.isekaiapi.api.wood.WoodSetDataGen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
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
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.ModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.ApiStatus;

// Read side of a wood set's datagen model. It resolves each part's block, item,
// entity, id and textures, and answers empty for parts the set does not carry.
// - block parts exist where the set's field is wired.
// - items come from the set's item field where the part has one, else the part's
// block item. Boat and chest-boat have no block, so their items exist only when
// their fields are set.
//
// `existingFiles` may be null, in which case textures are not tracked.
@ApiStatus.Internal
public final class WoodGen {

    private final WoodEntry entry;
    @Nullable
    private final ExistingFileHelper existingFiles;

    /**
     * With a null existingFiles, track() returns textures without recording them.
     */
    public WoodGen(WoodEntry entry, @Nullable ExistingFileHelper existingFiles) {
        this.entry = entry;
        this.existingFiles = existingFiles;
    }

    public WoodSet set() { return this.entry.set(); }

    public WoodSetDataGen.Overrides overrides() { return this.entry.overrides(); }

    public String namespace() { return this.entry.set().id().getNamespace(); }

    public String name() { return this.entry.set().id().getPath(); }

    /**
     * Returns whether the entry's overrides strike this part, independently of whether a backing
     * block or item is declared.
     */
    public boolean skipped(WoodPart part) { return this.entry.overrides().isSkipped(part); }

    /**
     * Returns the block for {@code part}, or empty when absent.
     */
    public Optional<Block> block(WoodPart part) {
        // This switch has no default, so a new WoodPart constant fails to compile until it is
        // mapped here. Boats are item-only.
        return switch (part) {
            case LOG -> asBlock(this.entry.set().log());
            case WOOD -> asBlock(this.entry.set().wood());
            case STRIPPED_LOG -> asBlock(this.entry.set().strippedLog());
            case STRIPPED_WOOD -> asBlock(this.entry.set().strippedWood());
            case PLANKS -> asBlock(this.entry.set().planks());
            case STAIRS -> asBlock(this.entry.set().stairs());
            case SLAB -> asBlock(this.entry.set().slab());
            case FENCE -> asBlock(this.entry.set().fence());
            case FENCE_GATE -> asBlock(this.entry.set().fenceGate());
            case DOOR -> asBlock(this.entry.set().door());
            case TRAPDOOR -> asBlock(this.entry.set().trapdoor());
            case BUTTON -> asBlock(this.entry.set().button());
            case PRESSURE_PLATE -> asBlock(this.entry.set().pressurePlate());
            case SIGN -> asBlock(this.entry.set().sign());
            case HANGING_SIGN -> asBlock(this.entry.set().hangingSign());
            case LEAVES -> asBlock(this.entry.set().leaves());
            case SAPLING -> asBlock(this.entry.set().sapling());
            case POTTED_SAPLING -> asBlock(this.entry.set().pottedSapling());
            case BOAT, CHEST_BOAT -> Optional.empty();
        };
    }

    /**
     * Only valid for log-like parts. Casting a non-pillar block throws ClassCastException.
     */
    public Optional<RotatedPillarBlock> pillar(WoodPart part) {
        return block(part).map(RotatedPillarBlock.class::cast);
    }

    /**
     * These typed views cast the wired block and throw ClassCastException when the set holds
     * another block class.
     */
    public Optional<StairBlock> stairs() { return block(WoodPart.STAIRS).map(StairBlock.class::cast); }

    public Optional<SlabBlock> slab() { return block(WoodPart.SLAB).map(SlabBlock.class::cast); }

    public Optional<FenceBlock> fence() { return block(WoodPart.FENCE).map(FenceBlock.class::cast); }

    public Optional<FenceGateBlock> fenceGate() { return block(WoodPart.FENCE_GATE).map(FenceGateBlock.class::cast); }

    public Optional<DoorBlock> door() { return block(WoodPart.DOOR).map(DoorBlock.class::cast); }

    public Optional<TrapDoorBlock> trapdoor() { return block(WoodPart.TRAPDOOR).map(TrapDoorBlock.class::cast); }

    public Optional<ButtonBlock> button() { return block(WoodPart.BUTTON).map(ButtonBlock.class::cast); }

    public Optional<PressurePlateBlock> pressurePlate() { return block(WoodPart.PRESSURE_PLATE).map(PressurePlateBlock.class::cast); }

    public Optional<StandingSignBlock> sign() { return block(WoodPart.SIGN).map(StandingSignBlock.class::cast); }

    /**
     * The wall sign is not a WoodPart, so it is read straight from the set and has no skip check.
     */
    public Optional<WallSignBlock> wallSign() { return asBlock(this.entry.set().wallSign()).map(WallSignBlock.class::cast); }

    public Optional<CeilingHangingSignBlock> hangingSign() { return block(WoodPart.HANGING_SIGN).map(CeilingHangingSignBlock.class::cast); }

    public Optional<WallHangingSignBlock> wallHangingSign() { return asBlock(this.entry.set().wallHangingSign()).map(WallHangingSignBlock.class::cast); }

    // -- Leaves/saplings --

    public Optional<LeavesBlock> leaves() { return block(WoodPart.LEAVES).map(LeavesBlock.class::cast); }

    public Optional<SaplingBlock> sapling() { return block(WoodPart.SAPLING).map(SaplingBlock.class::cast); }

    public Optional<FlowerPotBlock> pottedSapling() { return block(WoodPart.POTTED_SAPLING).map(FlowerPotBlock.class::cast); }

    /**
     * Returns the item for {@code part}, or empty when absent.
     */
    public Optional<Item> item(WoodPart part) {
        // These six parts come only from their item fields and never fall back to a block item.
        // Other parts use the block's item, and AIR counts as absent.
        return switch (part) {
            case SIGN -> asItem(this.entry.set().signItem());
            case HANGING_SIGN -> asItem(this.entry.set().hangingSignItem());
            case LEAVES -> asItem(this.entry.set().leavesItem());
            case SAPLING -> asItem(this.entry.set().saplingItem());
            case BOAT -> asItem(this.entry.set().boatItem());
            case CHEST_BOAT -> asItem(this.entry.set().chestBoatItem());
            default -> block(part).map(Block::asItem).filter(item -> item != Items.AIR);
        };
    }

    // BOAT/CHEST_BOAT entity types; empty for every other part.
    public Optional<EntityType<?>> entity(WoodPart part) {
        // Resolving the holder requires the entity type to be registered already.
        return switch (part) {
            case BOAT -> this.entry.set().boatEntity().map(holder -> holder.get());
            case CHEST_BOAT -> this.entry.set().chestBoatEntity().map(holder -> holder.get());
            default -> Optional.empty();
        };
    }

    /**
     * Returns whether {@code part} exists and is not skipped.
     */
    public boolean has(WoodPart part) {
        // A skipped part is reported absent even when its block or item is declared.
        return !skipped(part) && (block(part).isPresent() || item(part).isPresent());
    }

    /**
     * Result order follows the arguments. No arguments gives an empty list.
     */
    public List<Block> blocks(WoodPart... parts) {
        var result = new ArrayList<Block>();
        for (var part : parts) {
            // has() leaves out absent and skipped parts.
            if (has(part)) block(part).ifPresent(result::add);
        }
        return result;
    }

    /**
     * The skip and absence rules are the same as blocks().
     */
    public List<Item> items(WoodPart... parts) {
        var result = new ArrayList<Item>();
        for (var part : parts) {
            if (has(part)) item(part).ifPresent(result::add);
        }
        return result;
    }

    /**
     * Returns whether the set ships any log-like part, which gates the {@code
     * <ns>:<name>_logs} tag.
     */
    public boolean hasLogs() {
        // Any one of the four log-like parts is enough.
        return has(WoodPart.LOG) || has(WoodPart.WOOD) || has(WoodPart.STRIPPED_LOG) || has(WoodPart.STRIPPED_WOOD);
    }

    /**
     * Returns the id a part is registered under. Derives the resource location from the
     * block when present, else the item. So item-only parts (Boat/ChestBoat) resolve too.
     */
    public ResourceLocation id(WoodPart part) {
        // The block key wins over the item key. With neither present this throws, e.g. "wood set
        // ns:foo has no BOAT".
        var b = block(part).orElse(null);
        if (b != null) return BuiltInRegistries.BLOCK.getKey(b);
        return BuiltInRegistries.ITEM.getKey(item(part).orElseThrow(() -> new IllegalStateException("wood set " + namespace() + ":" + name() + " has no " + part)));
    }

    /**
     * Returns the registered path of {@code part}.
     */
    public String path(WoodPart part) { return id(part).getPath(); }

    // The block/<path> texture in the block's namespace.
    public ResourceLocation blockTexture(Block block) { return blockTexture(BuiltInRegistries.BLOCK.getKey(block)); }

    public ResourceLocation blockTexture(ResourceLocation blockId) {
        return ResourceLocation.fromNamespaceAndPath(blockId.getNamespace(), "block/" + blockId.getPath());
    }

    /**
     * Returns the texture for a texture slot of {@code part} (e.g. "side", "all"). It resolves a
     * texture override through {@link WoodLanguages#resolve}, else the default texture.
     */
    public ResourceLocation texture(WoodPart part, String slot) {
        // An override is resolved against this set's namespace and the "block" folder. Both
        // override and default textures get tracked.
        var override = overrides().texturePath(part, slot);
        var texture = override != null ? WoodLanguages.resolve(override, namespace(), "block") : defaultTexture(part, slot);
        return track(texture);
    }

    // Default texture per part. Planks drives stairs/slab/fence/fence gate/button/
    // pressure plate/sign; logs and wood use bark; the door uses _top/_bottom.
    @Nullable
    private ResourceLocation defaultTexture(WoodPart part, String slot) {
        // WOOD borrows the log's texture and STRIPPED_WOOD the stripped log's, so each wood block
        // shares bark with its log.
        return switch (part) {
            case LOG -> barkTexture(this.entry.set().log(), part, slot);
            case WOOD -> barkTexture(this.entry.set().log(), part, slot);
            case STRIPPED_LOG -> barkTexture(this.entry.set().strippedLog(), part, slot);
            case STRIPPED_WOOD -> barkTexture(this.entry.set().strippedLog(), part, slot);
            case PLANKS, STAIRS, SLAB, FENCE, FENCE_GATE, BUTTON, PRESSURE_PLATE, SIGN -> planksTexture(part);
            case DOOR -> doorTexture(slot);
            // id() throws when the part is absent, so only call this for present parts.
            case TRAPDOOR, LEAVES, SAPLING -> blockTexture(id(part));
            case HANGING_SIGN -> hangingSignTexture(part);
            // orElse evaluates its argument eagerly. So id(POTTED_SAPLING) runs, and must resolve,
            // even when the sapling exists.
            case POTTED_SAPLING -> sapling().map(this::blockTexture).orElse(blockTexture(id(WoodPart.POTTED_SAPLING)));
            case BOAT, CHEST_BOAT -> itemTexture(part);
        };
    }

    // Bark: LOG/WOOD map to the log, STRIPPED_LOG/STRIPPED_WOOD to the stripped log.
    // The "end" slot of a log-shaped pillar uses the _top texture; wood parts use the
    // plain texture on every face. Without a source block the part's own texture is used.
    private ResourceLocation barkTexture(Optional<? extends DeferredHolder<Block, ? extends Block>> source, WoodPart part, String slot) {
        // Without a source block, the part's own block texture is used.
        var block = asBlock(source).orElse(null);
        if (block == null) return blockTexture(id(part));
        var texture = blockTexture(block);
        // Example: log ns:foo_log with slot "end" gives ns:block/foo_log_top. WOOD gets
        // ns:block/foo_log on every slot. A non-pillar source never gets _top.
        if (block instanceof RotatedPillarBlock) {
            if ("end".equals(slot) && !isWood(part)) return ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), texture.getPath() + "_top");
        }
        return texture;
    }

    // Whether a part is a wood (bark on all sides) block.
    private static boolean isWood(WoodPart part) { return part == WoodPart.WOOD || part == WoodPart.STRIPPED_WOOD; }

    // The planks texture, else the part's own block texture.
    private ResourceLocation planksTexture(WoodPart part) {
        // When planks are absent, the part's own block texture is used.
        var planks = block(WoodPart.PLANKS).orElse(null);
        return planks == null ? blockTexture(id(part)) : blockTexture(planks);
    }

    // The stripped log texture, else the planks texture.
    private ResourceLocation hangingSignTexture(WoodPart part) {
        // Falls back to planks, then to the part's own texture.
        var stripped = block(WoodPart.STRIPPED_LOG).orElse(null);
        return stripped == null ? planksTexture(part) : blockTexture(stripped);
    }

    // The door's own texture with a _top suffix for the "top" slot, else _bottom.
    private ResourceLocation doorTexture(String slot) {
        // Example: door ns:foo_door with slot "top" gives ns:block/foo_door_top. Any other slot
        // gives ns:block/foo_door_bottom.
        var texture = blockTexture(id(WoodPart.DOOR));
        var suffix = "top".equals(slot) ? "_top" : "_bottom";
        return ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), texture.getPath() + suffix);
    }

    // The item-model texture: the override, else the sapling's block texture for the
    // sapling, else namespace:item/<path>.
    public ResourceLocation itemTexture(WoodPart part) {
        // An item override is resolved against the "item" folder.
        var override = overrides().itemTexturePath(part);
        if (override != null) return track(WoodLanguages.resolve(override, namespace(), "item"));
        // The sapling item reuses its block texture unless it has an override.
        if (part == WoodPart.SAPLING) {
            var sapling = block(WoodPart.SAPLING).orElse(null);
            return track(sapling == null ? defaultItemTexture(part) : blockTexture(sapling));
        }
        return track(defaultItemTexture(part));
    }

    // The namespace:item/<registered-path> texture an item model defaults to.
    private ResourceLocation defaultItemTexture(WoodPart part) {
        // Example: boat ns:foo_boat gives ns:item/foo_boat. Throws like id() when the part is
        // absent.
        var item = id(part);
        return ResourceLocation.fromNamespaceAndPath(item.getNamespace(), "item/" + item.getPath());
    }

    // Marks the texture as generated with the ExistingFileHelper, when there is one.
    private ResourceLocation track(ResourceLocation texture) {
        // trackGenerated lets later existence checks in the same run accept the texture as
        // present.
        if (this.existingFiles != null) this.existingFiles.trackGenerated(texture, ModelProvider.TEXTURE);
        return texture;
    }

    // A custom per-part model, or null for the default.
    @Nullable
    public ModelFile model(WoodPart part, String key) { return overrides().model(part, key); }

    // The render type a part's model uses: the declared override, else the generator's default.
    @Nullable
    public String renderType(WoodPart part, @Nullable String defaultType) {
        // A declared override always beats the generator's default, which may itself be null.
        var declared = overrides().renderType(part);
        return declared != null ? declared : defaultType;
    }

    // Composter chance for the leaf/sapling items, from the overrides.
    public float compostChance() { return overrides().compostChance(); }

    // Loot-drop overrides for the leaves block, or null.
    @Nullable
    public WoodSetDataGen.LeavesDrops leavesDrops() { return overrides().leavesDrops(); }

    // Display name for a locale: the override, else for en_us the title-cased set name,
    // else null.
    @Nullable
    public String displayName(String locale) {
        // Locales other than en_us give null without an override, so callers must handle null.
        var override = overrides().displayName(locale);
        if (override != null) return override;
        return WoodLanguages.EN_US.equals(locale) ? titleCase(name()) : null;
    }

    // Derives a display name from a path. "whisper" -> "Whisper", "redwood_rot" -> "Redwood
    // Rot".
    private static String titleCase(String path) {
        // Empty segments are skipped and the rest is lowercased. "a__REDwood" gives "A Redwood",
        // and "" gives "".
        var result = new StringBuilder();
        for (var word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return result.toString();
    }

    // Unwraps a declared holder to its value, widened to Block or Item.
    private static Optional<Block> asBlock(Optional<? extends DeferredHolder<Block, ? extends Block>> h) {
        // get() resolves the registered value, so it is valid only after registration.
        return h.map(DeferredHolder::get).map(b -> (Block) b);
    }

    private static Optional<Item> asItem(Optional<? extends DeferredHolder<Item, ? extends Item>> h) {
        return h.map(DeferredHolder::get).map(i -> (Item) i);
    }

}
