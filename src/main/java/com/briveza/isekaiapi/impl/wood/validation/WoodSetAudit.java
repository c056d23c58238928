package com.briveza.isekaiapi.impl.wood.validation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.api.wood.WoodPart;
import com.briveza.isekaiapi.api.wood.WoodSet;
import com.briveza.isekaiapi.api.wood.WoodSetDataGen;
import com.briveza.isekaiapi.impl.wood.WoodSets;
import com.briveza.isekaiapi.impl.wood.datagen.WoodEntry;
import com.briveza.isekaiapi.impl.wood.datagen.WoodGen;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.ApiStatus;

/**
 * Checks the wood sets of a namespace: that every block has a loot table, that every part is on the
 * vanilla tags for its kind, that every craftable item has a recipe, that every blockstate and model
 * reaches its models and textures, and that the language files name every part.
 *
 * <p>Everything goes through a {@link WoodSetProbe}; this class reads no files itself.
 */
@ApiStatus.Internal
public final class WoodSetAudit {

    /** Where a finding was seen. */
    public enum Layer {
        DATA, ASSETS;

        public String directory() {
            return this == DATA ? "data" : "assets";
        }
    }

    /** What kind of thing was looked for. */
    public enum Kind {
        LOOT_TABLE("loot table"),
        BLOCK_TAG("block tag membership"),
        ITEM_TAG("item tag membership"),
        RECIPE("recipe"),
        LANGUAGE("language key"),
        BLOCKSTATE("blockstate"),
        MODEL("model"),
        TEXTURE("texture"),
        REFERENCE("reference");

        private final String label;

        Kind(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    /**
     * One thing a set should have and does not.
     *
     * @param layer   data or assets
     * @param kind    what kind of thing this is about
     * @param subject the file or object the finding is about
     * @param message a description suitable for a person
     */
    public record Finding(Layer layer, Kind kind, ResourceLocation subject, String message) {
        @Override
        public String toString() {
            // Printing a finding gives only its message.
            return message;
        }
    }

    /**
     * The result of a validation.
     *
     * @param sets     how many sets were validated
     * @param checks   how many checks were made
     * @param skipped  how many checks were skipped because their layer was not visible
     * @param findings what is missing, in stable order
     */
    public record Report(int sets, int checks, int skipped, List<Finding> findings) {
        public Report {
            // The report keeps an immutable copy, so later changes to the list passed in do not
            // reach it.
            findings = List.copyOf(findings);
        }

        public boolean isOk() {
            return findings.isEmpty();
        }

        public List<String> messages() {
            return findings.stream().map(Finding::message).toList();
        }
    }

    /** A resolved named registry object, so a finding can say which one went wrong. */
    private record Named<T>(String label, T value) {}

    /**
     * Validate the sets of {@code namespace} against the given resources.
     */
    public static Report audit(String namespace, ResourceManager resources) {
        return run(namespace, new PackProbe(resources));
    }

    /** Validate against any {@link WoodSetProbe}. */
    public static Report run(String namespace, WoodSetProbe probe) {
        WoodSetAudit audit = new WoodSetAudit(probe);
        for (WoodSet set : WoodSets.all()) {
            // Sets from other namespaces are ignored. A namespace with no sets gives a report of
            // zeros that is OK.
            if (set.id().getNamespace().equals(namespace)) {
                audit.add(set);
            }
        }
        return audit.build();
    }

    private final WoodSetProbe probe;
    /**
     * Insertion order is kept, so findings come out in the order they were first seen. That order
     * follows WoodPart order and then the wall signs.
     */
    private final Map<String, Finding> findings = new LinkedHashMap<>();
    private int sets;
    private int checks;
    private int skipped;
    private boolean dataVisible;
    private boolean assetsVisible;

    private WoodSetAudit(WoodSetProbe probe) {
        this.probe = probe;
    }

    private void add(WoodSet set) {
        sets++;
        new SetAudit(set).run();
    }

    private Report build() {
        return new Report(sets, checks, skipped, new ArrayList<>(findings.values()));
    }

    /**
     * Record something that is missing. The same kind and subject is only reported once, even when several parts
     * share it; language keys and references, whose subject is the whole file, are told apart by their message.
     */
    private void finding(Layer layer, Kind kind, ResourceLocation subject, String message) {
        // The key leaves out the layer, so the first finding for a kind and subject wins and
        // later ones are dropped. Every missing key in lang/en_us.json and every bad reference in
        // a model or blockstate shares its file as subject, so those are keyed by message.
        String key = kind == Kind.LANGUAGE || kind == Kind.REFERENCE ? message : subject.toString();
        findings.putIfAbsent(kind + " " + key, new Finding(layer, kind, subject, message));
    }

    /**
     * Test whether the file {@code file} exists, recording a finding if it does not.
     *
     * <p>If its layer is not visible, the check is counted as skipped and nothing is reported.
     */
    private boolean expect(Layer layer, Kind kind, ResourceLocation file, String subject) {
        // Returning false here means callers cannot tell skipped from missing; both stop any
        // further checks on this file.
        if (!visible(layer)) {
            skipped++;
            return false;
        }
        checks++;
        // Files are read through the probe for their layer; an empty Optional counts as missing.
        Optional<String> text = layer == Layer.ASSETS ? probe.readAsset(file) : probe.readData(file);
        if (text.isPresent()) {
            return true;
        }
        finding(layer, kind, file, subject + ": missing " + kind.label() + " " + file);
        return false;
    }

    private boolean visible(Layer layer) {
        return layer == Layer.ASSETS ? assetsVisible : dataVisible;
    }

    /** Parse a JSON object, or return {@code null}. Malformed JSON is logged, not thrown from here. */
    @Nullable
    private static JsonObject parse(@Nullable String text, ResourceLocation file) {
        if (text == null) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            // A top-level array or primitive is treated like unreadable JSON.
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            IsekaiApi.LOGGER.warn("[Isekai] validate could not parse {}", file, e);
            return null;
        }
    }

    @Nullable
    private static ResourceLocation resolve(String value) {
        // Returns null for a string that is not a valid resource location; callers report that as
        // an invalid reference.
        return ResourceLocation.tryParse(value);
    }

    private static ResourceLocation file(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    /** Vanilla resources are not checked. */
    private static boolean isVanilla(ResourceLocation id) {
        // Only the namespace is compared, so any path under minecraft is skipped.
        return "minecraft".equals(id.getNamespace());
    }

    /**
     * Checks one set, resolving its parts through {@link WoodGen}.
     */
    private final class SetAudit {

        private final WoodSet set;
        private final WoodGen gen;
        private final String namespace;
        /** Each part that exists, by part. */
        private final Map<WoodPart, Block> blocksByPart = new EnumMap<>(WoodPart.class);
        private final Map<WoodPart, Item> itemsByPart = new EnumMap<>(WoodPart.class);
        /**
         * All blocks, including wall signs, in the order their findings are reported.
         */
        private final List<Named<Block>> blocks = new ArrayList<>();
        private final List<Named<Item>> items = new ArrayList<>();
        /** Models and parents already visited. */
        private final Set<ResourceLocation> visitedModels = new HashSet<>();
        @Nullable
        private Block wallSign;
        @Nullable
        private Block wallHangingSign;

        private SetAudit(WoodSet set) {
            this.set = set;
            // The parts are resolved through WoodGen so that the checks expect the same blocks and
            // items that generation produces.
            this.gen = new WoodGen(new WoodEntry(set, new WoodSetDataGen.Overrides()), null);
            this.namespace = set.id().getNamespace();
        }

        private void run() {
            // These fields live on the outer audit and are set again for each set, so they must be
            // set before any check below reads them.
            assetsVisible = probe.seesAssets(namespace);
            dataVisible = probe.seesData(namespace);

            for (WoodPart part : WoodPart.values()) {
                gen.block(part).ifPresent(block -> {
                    blocksByPart.put(part, block);
                    blocks.add(new Named<>(part.label(), block));
                });
                gen.item(part).ifPresent(item -> {
                    itemsByPart.put(part, item);
                    items.add(new Named<>(part.label(), item));
                });
            }
            // Wall signs go into blocks but not blocksByPart. They still get loot table,
            // blockstate, model and language checks, and tags() checks them through its own calls.
            wallSign = gen.wallSign().orElse(null);
            wallHangingSign = gen.wallHangingSign().orElse(null);
            if (wallSign != null) {
                blocks.add(new Named<>("Wall Sign", wallSign));
            }
            if (wallHangingSign != null) {
                blocks.add(new Named<>("Wall Hanging Sign", wallHangingSign));
            }

            lootTables();
            tags();
            recipes();
            blockstatesAndModels();
            language();
        }

        /**
         * Each block's loot table file must exist.
         */
        private void lootTables() {
            for (Named<Block> named : blocks) {
                Block block = named.value();
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
                ResourceLocation table = block.getLootTable().location();
                // Example: table mymod:blocks/maple_log is looked for as
                // mymod:loot_table/blocks/maple_log.json in the data layer.
                ResourceLocation tableFile = file(table.getNamespace(), "loot_table/" + table.getPath() + ".json");
                expect(Layer.DATA, Kind.LOOT_TABLE, tableFile,
                    named.label() + " " + id + " (loot table " + table + ")");
            }
        }

        /**
         * Each part must be in the vanilla block and item tags for its kind.
         */
        private void tags() {
            // Flammable sets must be in the narrower burning logs tag; the others are checked
            // against the plain logs tag.
            TagKey<Block> blockLogTag = set.isFlammable() ? BlockTags.LOGS_THAT_BURN : BlockTags.LOGS;
            blockTag(WoodPart.LOG, blockLogTag);
            blockTag(WoodPart.WOOD, blockLogTag);
            blockTag(WoodPart.STRIPPED_LOG, blockLogTag);
            blockTag(WoodPart.STRIPPED_WOOD, blockLogTag);
            blockTag(WoodPart.PLANKS, BlockTags.PLANKS);
            blockTag(WoodPart.STAIRS, BlockTags.WOODEN_STAIRS);
            blockTag(WoodPart.SLAB, BlockTags.WOODEN_SLABS);
            blockTag(WoodPart.FENCE, BlockTags.WOODEN_FENCES);
            blockTag(WoodPart.FENCE_GATE, BlockTags.FENCE_GATES);
            blockTag(WoodPart.BUTTON, BlockTags.WOODEN_BUTTONS);
            blockTag(WoodPart.PRESSURE_PLATE, BlockTags.WOODEN_PRESSURE_PLATES);
            blockTag(WoodPart.DOOR, BlockTags.WOODEN_DOORS);
            blockTag(WoodPart.TRAPDOOR, BlockTags.WOODEN_TRAPDOORS);
            blockTag(WoodPart.SIGN, BlockTags.STANDING_SIGNS);
            blockTag(WoodPart.HANGING_SIGN, BlockTags.CEILING_HANGING_SIGNS);
            blockTag(WoodPart.LEAVES, BlockTags.LEAVES);
            blockTag(WoodPart.SAPLING, BlockTags.SAPLINGS);
            // A potted sapling has no item, so it has no item tag check below.
            blockTag(WoodPart.POTTED_SAPLING, BlockTags.FLOWER_POTS);
            blockTag(wallSign, "Wall Sign", BlockTags.WALL_SIGNS);
            blockTag(wallHangingSign, "Wall Hanging Sign", BlockTags.WALL_HANGING_SIGNS);

            TagKey<Item> itemLogTag = set.isFlammable() ? ItemTags.LOGS_THAT_BURN : ItemTags.LOGS;
            itemTag(WoodPart.LOG, itemLogTag);
            itemTag(WoodPart.WOOD, itemLogTag);
            itemTag(WoodPart.STRIPPED_LOG, itemLogTag);
            itemTag(WoodPart.STRIPPED_WOOD, itemLogTag);
            itemTag(WoodPart.PLANKS, ItemTags.PLANKS);
            itemTag(WoodPart.STAIRS, ItemTags.WOODEN_STAIRS);
            itemTag(WoodPart.SLAB, ItemTags.WOODEN_SLABS);
            itemTag(WoodPart.FENCE, ItemTags.WOODEN_FENCES);
            itemTag(WoodPart.FENCE_GATE, ItemTags.FENCE_GATES);
            itemTag(WoodPart.BUTTON, ItemTags.WOODEN_BUTTONS);
            itemTag(WoodPart.PRESSURE_PLATE, ItemTags.WOODEN_PRESSURE_PLATES);
            itemTag(WoodPart.DOOR, ItemTags.WOODEN_DOORS);
            itemTag(WoodPart.TRAPDOOR, ItemTags.WOODEN_TRAPDOORS);
            itemTag(WoodPart.SIGN, ItemTags.SIGNS);
            itemTag(WoodPart.HANGING_SIGN, ItemTags.HANGING_SIGNS);
            itemTag(WoodPart.LEAVES, ItemTags.LEAVES);
            itemTag(WoodPart.SAPLING, ItemTags.SAPLINGS);
            itemTag(WoodPart.BOAT, ItemTags.BOATS);
            itemTag(WoodPart.CHEST_BOAT, ItemTags.CHEST_BOATS);
        }

        private void blockTag(WoodPart part, TagKey<Block> tag) {
            blockTag(blocksByPart.get(part), part.label(), tag);
        }

        private void blockTag(@Nullable Block block, String label, TagKey<Block> tag) {
            // A part the set does not have is neither checked nor counted as skipped.
            if (block == null) {
                return;
            }
            if (!dataVisible) {
                skipped++;
                return;
            }
            checks++;
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (!probe.inBlockTag(block, tag)) {
                finding(Layer.DATA, Kind.BLOCK_TAG, id,
                    label + " " + id + ": not in block tag #" + tag.location());
            }
        }

        private void itemTag(WoodPart part, TagKey<Item> tag) {
            // Wall signs have no item of their own, so there is no item tag variant for them.
            Item item = itemsByPart.get(part);
            if (item == null) {
                return;
            }
            if (!dataVisible) {
                skipped++;
                return;
            }
            checks++;
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (!probe.inItemTag(item, tag)) {
                finding(Layer.DATA, Kind.ITEM_TAG, id,
                    part.label() + " " + id + ": not in item tag #" + tag.location());
            }
        }

        /**
         * Which items a set must have a recipe for. Without planks, none are required.
         */
        private List<Named<Item>> requiredRecipes() {
            List<Named<Item>> required = new ArrayList<>();
            // Planks are looked up as an item, not a block. Without a planks item, no recipe is
            // required at all, not even for boats.
            if (!itemsByPart.containsKey(WoodPart.PLANKS)) {
                return required;
            }
            // Planks are only required when the set has logs to craft them from.
            if (gen.hasLogs()) {
                addRecipe(required, WoodPart.PLANKS);
            }
            // Wood and stripped wood are only required when their logs exist.
            if (blocksByPart.containsKey(WoodPart.LOG)) {
                addRecipe(required, WoodPart.WOOD);
            }
            if (blocksByPart.containsKey(WoodPart.STRIPPED_LOG)) {
                addRecipe(required, WoodPart.STRIPPED_WOOD);
            }
            // These are always required once planks exist; hanging signs also need stripped logs.
            for (WoodPart part : List.of(WoodPart.STAIRS, WoodPart.SLAB, WoodPart.FENCE, WoodPart.FENCE_GATE,
                WoodPart.DOOR, WoodPart.TRAPDOOR, WoodPart.BUTTON, WoodPart.PRESSURE_PLATE, WoodPart.SIGN,
                WoodPart.BOAT, WoodPart.CHEST_BOAT)) {
                addRecipe(required, part);
            }
            if (blocksByPart.containsKey(WoodPart.STRIPPED_LOG)) {
                addRecipe(required, WoodPart.HANGING_SIGN);
            }
            return required;
        }

        private void addRecipe(List<Named<Item>> required, WoodPart part) {
            Item item = itemsByPart.get(part);
            if (item != null) {
                required.add(new Named<>(part.label(), item));
            }
        }

        private void recipes() {
            List<Named<Item>> required = requiredRecipes();
            if (required.isEmpty()) {
                return;
            }
            if (!dataVisible) {
                // One skip is counted for each recipe that would have been checked.
                skipped += required.size();
                return;
            }
            // Results are gathered once per set from every recipe in the namespace. Any recipe
            // whose result is the item is enough, whatever its file is called.
            Set<ResourceLocation> results = recipeResults();
            for (Named<Item> named : required) {
                checks++;
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(named.value());
                if (!results.contains(id)) {
                    finding(Layer.DATA, Kind.RECIPE, id,
                        named.label() + " " + id + ": no recipe with this result under data/" + namespace + "/recipe/");
                }
            }
        }

        /** Every recipe result in the set's namespace, by item id. */
        private Set<ResourceLocation> recipeResults() {
            Set<ResourceLocation> results = new LinkedHashSet<>();
            for (Map.Entry<ResourceLocation, String> entry : probe.listData(namespace, "recipe").entrySet()) {
                JsonObject json = parse(entry.getValue(), entry.getKey());
                if (json == null) {
                    continue;
                }
                // The result is either an id string or an object with an "id" or "item" field.
                JsonElement result = json.get("result");
                if (result == null) {
                    continue;
                }
                ResourceLocation id = null;
                if (result.isJsonPrimitive()) {
                    id = ResourceLocation.tryParse(result.getAsString());
                } else if (result.isJsonObject()) {
                    JsonObject object = result.getAsJsonObject();
                    JsonElement value = object.has("id") ? object.get("id") : object.get("item");
                    if (value != null && value.isJsonPrimitive()) {
                        id = ResourceLocation.tryParse(value.getAsString());
                    }
                }
                if (id != null) {
                    results.add(id);
                }
            }
            return results;
        }

        private void blockstatesAndModels() {
            for (Named<Block> named : blocks) {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(named.value());
                ResourceLocation stateFile = file(id.getNamespace(), "blockstates/" + id.getPath() + ".json");
                String subject = named.label() + " " + id;
                if (!expect(Layer.ASSETS, Kind.BLOCKSTATE, stateFile, subject)) {
                    // This also skips the models of a block whose assets are not visible; only the
                    // blockstate itself is counted as skipped.
                    continue;
                }
                // The file was read once by expect and is read again here to parse it. A file that
                // does not parse has already been logged, and it is reported as unreadable.
                JsonObject state = parse(probe.readAsset(stateFile).orElse(null), stateFile);
                if (state == null) {
                    finding(Layer.ASSETS, Kind.BLOCKSTATE, stateFile, subject + ": unreadable blockstate " + stateFile);
                    continue;
                }
                // Every "model" string at any depth counts, which covers both "variants" and
                // "multipart" blockstates.
                for (ResourceLocation model : references(state, "model", stateFile)) {
                    // visitedModels is shared by the whole set, so a model used by several blocks
                    // is checked once, and its findings name the first block that reached it.
                    checkModel(model, subject, 0);
                }
            }
            for (Named<Item> named : items) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(named.value());
                // Item models live under models/item/ and are checked directly.
                ResourceLocation modelFile = file(id.getNamespace(), "models/item/" + id.getPath() + ".json");
                String subject = named.label() + " item " + id;
                if (!expect(Layer.ASSETS, Kind.MODEL, modelFile, subject)) {
                    continue;
                }
                checkModelBody(modelFile, id, subject, 0);
            }

            // Boat and sign textures are fixed paths that no model refers to.
            Item boat = itemsByPart.get(WoodPart.BOAT);
            if (boat != null) {
                expect(Layer.ASSETS, Kind.TEXTURE, WoodSets.boatTexture(set.id(), false),
                    "Boat item " + BuiltInRegistries.ITEM.getKey(boat));
            }
            Item chestBoat = itemsByPart.get(WoodPart.CHEST_BOAT);
            if (chestBoat != null) {
                expect(Layer.ASSETS, Kind.TEXTURE, WoodSets.boatTexture(set.id(), true),
                    "Chest Boat item " + BuiltInRegistries.ITEM.getKey(chestBoat));
            }
            // The sign is taken from the set itself, not from blocksByPart.
            Block sign = set.sign().map(holder -> holder.get()).orElse(null);
            if (sign != null) {
                expect(Layer.ASSETS, Kind.TEXTURE, WoodSets.signTexture(set.id(), false),
                    "Sign " + BuiltInRegistries.BLOCK.getKey(sign));
            }
            Block hangingSign = set.hangingSign().map(holder -> holder.get()).orElse(null);
            if (hangingSign != null) {
                String subject = "Hanging Sign " + BuiltInRegistries.BLOCK.getKey(hangingSign);
                // A hanging sign needs its entity texture and its GUI texture.
                expect(Layer.ASSETS, Kind.TEXTURE, WoodSets.signTexture(set.id(), true), subject);
                expect(Layer.ASSETS, Kind.TEXTURE, WoodSets.hangingSignGuiTexture(set.id()), subject);
            }
        }

        private void checkModel(ResourceLocation model, String subject, int depth) {
            // The model is marked visited before its file is checked, so a model that was skipped
            // or missing is not looked at again for a later block. Depths 0 to 16 are followed, a
            // chain of up to 17 models. Vanilla parents such as minecraft:block/cube_all are
            // neither read nor counted.
            if (depth > MAX_MODEL_DEPTH || isVanilla(model) || !visitedModels.add(model)) {
                return;
            }
            // Example: mymod:block/maple_log is read from mymod:models/block/maple_log.json.
            ResourceLocation modelFile = file(model.getNamespace(), "models/" + model.getPath() + ".json");
            if (!expect(Layer.ASSETS, Kind.MODEL, modelFile, subject + " (model " + model + ")")) {
                return;
            }
            checkModelBody(modelFile, model, subject, depth);
        }

        private void checkModelBody(ResourceLocation modelFile, ResourceLocation model, String subject, int depth) {
            JsonObject json = parse(probe.readAsset(modelFile).orElse(null), modelFile);
            if (json == null) {
                finding(Layer.ASSETS, Kind.MODEL, modelFile, subject + ": unreadable model " + modelFile);
                return;
            }
            JsonElement parent = json.get("parent");
            if (parent != null && parent.isJsonPrimitive()) {
                // The parent counts as a check even when it is vanilla and is not followed.
                checks++;
                ResourceLocation resolved = resolve(parent.getAsString());
                if (resolved == null) {
                    invalidReference(modelFile, "parent", parent.getAsString());
                } else {
                    checkModel(resolved, subject, depth + 1);
                }
            }
            JsonElement textures = json.get("textures");
            if (textures == null || !textures.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> entry : textures.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonPrimitive()) {
                    continue;
                }
                String reference = value.getAsString();
                // #texture is a texture variable, not a file.
                if (reference.startsWith("#")) {
                    // Example: "#side" names another entry in this map, so there is no file to
                    // look for.
                    continue;
                }
                checks++;
                ResourceLocation texture = resolve(reference);
                if (texture == null) {
                    invalidReference(modelFile, "texture " + entry.getKey(), reference);
                    continue;
                }
                // Vanilla textures are counted as checks but are not looked up.
                if (isVanilla(texture)) {
                    continue;
                }
                // Example: mymod:block/maple_log is looked for as
                // mymod:textures/block/maple_log.png.
                ResourceLocation png = file(texture.getNamespace(), "textures/" + texture.getPath() + ".png");
                expect(Layer.ASSETS, Kind.TEXTURE, png, subject + " (texture " + texture + ")");
            }
        }

        private List<ResourceLocation> references(JsonObject json, String field, ResourceLocation source) {
            List<ResourceLocation> result = new ArrayList<>();
            collect(json, field, source, result);
            return result;
        }

        private void collect(JsonElement element, String field, ResourceLocation source, List<ResourceLocation> result) {
            if (element.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    // A "model" key whose value is an object or array is searched further rather
                    // than taken as a reference.
                    if (field.equals(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                        checks++;
                        ResourceLocation id = resolve(entry.getValue().getAsString());
                        if (id == null) {
                            invalidReference(source, field, entry.getValue().getAsString());
                        } else {
                            result.add(id);
                        }
                    } else {
                        collect(entry.getValue(), field, source, result);
                    }
                }
            } else if (element.isJsonArray()) {
                for (JsonElement child : element.getAsJsonArray()) {
                    collect(child, field, source, result);
                }
            }
        }

        private void invalidReference(ResourceLocation source, String where, String value) {
            // The subject is the source file; finding keys references by message, so each is kept.
            finding(Layer.ASSETS, Kind.REFERENCE, source,
                source + ": " + where + " \"" + value + "\" is not a valid resource location");
        }

        private void language() {
            List<Named<String>> keys = languageKeys();
            ResourceLocation english = file(namespace, "lang/en_us.json");
            ResourceLocation japanese = file(namespace, "lang/ja_jp.json");
            if (!assetsVisible) {
                // Each key and the two language files are counted as skipped.
                skipped += keys.size() + 2;
                return;
            }
            checks++;
            JsonObject en = parse(probe.readAsset(english).orElse(null), english);
            // A file that is missing, does not parse, or is not a JSON object gets this one
            // finding, and its per-key checks are neither made nor counted.
            if (en == null) {
                finding(Layer.ASSETS, Kind.LANGUAGE, english, "language file " + english + " is missing, so no part has a name");
            } else {
                for (Named<String> key : keys) {
                    checks++;
                    if (!en.has(key.value())) {
                        finding(Layer.ASSETS, Kind.LANGUAGE, english,
                            key.label() + ": missing language key " + key.value() + " in " + english);
                    }
                }
            }
            // Japanese may be absent wholesale, but if it is present a part missing from it is reported.
            String jaText = probe.readAsset(japanese).orElse(null);
            // A missing Japanese file adds neither a check nor a finding; a malformed one is reported.
            if (jaText == null) {
                return;
            }
            JsonObject ja = parse(jaText, japanese);
            if (ja == null) {
                checks++;
                finding(Layer.ASSETS, Kind.LANGUAGE, japanese, "language file " + japanese + " does not parse");
                return;
            }
            for (Named<String> key : keys) {
                checks++;
                if (!ja.has(key.value())) {
                    finding(Layer.ASSETS, Kind.LANGUAGE, japanese,
                        key.label() + ": missing language key " + key.value() + " in " + japanese);
                }
            }
        }

        private List<Named<String>> languageKeys() {
            List<Named<String>> keys = new ArrayList<>();
            for (Named<Block> named : blocks) {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(named.value());
                // Example: mymod:maple_log gives block.mymod.maple_log.
                keys.add(new Named<>(named.label(), Util.makeDescriptionId("block", id)));
            }
            for (Named<Item> named : items) {
                // A block item uses its block's name, so the block's key already covers it.
                if (!(named.value() instanceof BlockItem)) {
                    keys.add(new Named<>(named.label(), named.value().getDescriptionId()));
                }
            }
            for (WoodPart part : List.of(WoodPart.BOAT, WoodPart.CHEST_BOAT)) {
                // Boat entities have a name of their own, separate from the boat item.
                gen.entity(part)
                    .ifPresent(entity -> keys.add(new Named<>(part.label() + " entity", entity.getDescriptionId())));
            }
            return keys;
        }
    }

    /** Deepest parent chain followed; anything deeper is treated as a cycle or a mistake. */
    private static final int MAX_MODEL_DEPTH = 16;
}
