/*
 * Registers data-generation providers for wood sets on a GatherDataEvent. Each add records a
 * WoodEntry in one list that every provider is handed. Client providers (block states, English and
 * Japanese language files) are created once per namespace. Server providers (recipes, block loot,
 * block and item tags, compost) are created once overall, on the first add. Overrides carries
 * per-set customization that is validated when it is set and read back through getters that return
 * null when nothing was set.
 */
package com.briveza.isekaiapi.api.wood;

import com.briveza.isekaiapi.impl.wood.datagen.WoodBlockStateProvider;
import com.briveza.isekaiapi.impl.wood.datagen.WoodBlockTagProvider;
import com.briveza.isekaiapi.impl.wood.datagen.WoodCompostProvider;
import com.briveza.isekaiapi.impl.wood.datagen.WoodEntry;
import com.briveza.isekaiapi.impl.wood.datagen.WoodItemTagProvider;
import com.briveza.isekaiapi.impl.wood.datagen.WoodLanguageProvider;
import com.briveza.isekaiapi.impl.wood.datagen.WoodLanguages;
import com.briveza.isekaiapi.impl.wood.datagen.WoodLootProvider;
import com.briveza.isekaiapi.impl.wood.datagen.WoodRecipeProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class WoodSetDataGen {

    /**
     * Chosen per set through Overrides.leavesDrops; Overrides returns null when no choice was
     * made.
     */
    public enum LeavesDrops {
        /** leaves drop like vanilla oak leaves. */
        VANILLA_OAK,
        /** leaves drop only their sapling. */
        SAPLING_ONLY
    }

    /**
     * Collects per-set customization through fluent setters that validate parts, slots and keys as
     * they are given. The getters return null for anything left unset, except compostChance, which
     * has a default.
     */
    public static final class Overrides {

        /**
         * An EnumSet, so skipping a part twice has no extra effect.
         */
        private final Set<WoodPart> skipped = EnumSet.noneOf(WoodPart.class);

        /**
         * Maps part to slot to texture path; only slots returned by slots(part) can be stored.
         */
        private final Map<WoodPart, Map<String, String>> textures = new EnumMap<>(WoodPart.class);

        private final Map<WoodPart, String> itemTextures = new EnumMap<>(WoodPart.class);

        /**
         * Maps part to model key to model file; keys are checked against WoodPart.modelKeys()
         * before they are stored.
         */
        private final Map<WoodPart, Map<String, ModelFile>> models = new EnumMap<>(WoodPart.class);

        private final Map<WoodPart, String> renderTypes = new EnumMap<>(WoodPart.class);

        /**
         * Keyed by locale code; only the two locales set in displayName(...) are ever stored.
         */
        private final Map<String, String> displayNames = new LinkedHashMap<>();

        private float compostChance = WoodLanguages.DEFAULT_COMPOST_CHANCE;

        @Nullable
        private LeavesDrops leavesDrops;

        /**
         * Calling it with no arguments changes nothing.
         */
        public Overrides skip(WoodPart... parts) {
            for (WoodPart part : parts) {
                skipped.add(part);
            }
            return this;
        }

        /**
         * Fills every slot of the part with one path: texture(LOG, "x") sets both side and end to
         * "x", texture(DOOR, "y") sets bottom and top, and other parts get only "default". The
         * branches must agree with slots(part), or the three-argument call throws.
         */
        public Overrides texture(WoodPart part, String texturePath) {
            if (part == WoodPart.LOG || part == WoodPart.STRIPPED_LOG || part == WoodPart.WOOD
                    || part == WoodPart.STRIPPED_WOOD) {
                texture(part, "side", texturePath);
                return texture(part, "end", texturePath);
            }
            if (part == WoodPart.DOOR) {
                texture(part, "bottom", texturePath);
                return texture(part, "top", texturePath);
            }
            return texture(part, "default", texturePath);
        }

        /**
         * Throws IllegalArgumentException naming the allowed slots when the slot is not valid for
         * the part. A later call for the same part and slot replaces the earlier path.
         */
        public Overrides texture(WoodPart part, String slot, String texturePath) {
            List<String> slots = slots(part);
            if (!slots.contains(slot)) {
                throw new IllegalArgumentException("wood set part " + part
                        + " has no texture slot '" + slot + "'; expected one of " + slots);
            }
            textures.computeIfAbsent(part, p -> new LinkedHashMap<>()).put(slot, texturePath);
            return this;
        }

        /** the item texture for {@code part}. */
        public Overrides itemTexture(WoodPart part, String texturePath) {
            // Unlike texture(...), any part is accepted here and no slot is checked.
            itemTextures.put(part, texturePath);
            return this;
        }

        /** the same custom model for every model {@code key} of {@code part}. */
        public Overrides model(WoodPart part, ModelFile modelFile) {
            // Applies the model to every key, so for FENCE one call sets post, side and inventory.
            for (String key : part.modelKeys()) {
                model(part, key, modelFile);
            }
            return this;
        }

        /**
         * Throws IllegalArgumentException naming the valid keys when the key is not among the
         * part's modelKeys; a repeated key overwrites.
         */
        public Overrides model(WoodPart part, String key, ModelFile modelFile) {
            if (!part.modelKeys().contains(key)) {
                throw new IllegalArgumentException("wood set part " + part
                        + " has no model '" + key + "'; expected one of " + part.modelKeys());
            }
            models.computeIfAbsent(part, p -> new LinkedHashMap<>()).put(key, modelFile);
            return this;
        }

        public Overrides renderType(WoodPart part, String renderType) {
            renderTypes.put(part, renderType);
            return this;
        }

        public Overrides leavesDrops(LeavesDrops drops) {
            this.leavesDrops = drops;
            return this;
        }

        /**
         * Both bounds are inclusive; values below 0 or above 1 throw.
         */
        public Overrides compostChance(float chance) {
            if (chance < 0.0f || chance > 1.0f) {
                throw new IllegalArgumentException("compost chance must be within [0, 1], got " + chance);
            }
            this.compostChance = chance;
            return this;
        }

        /**
         * Sets both locales at once, and a second call replaces both names.
         */
        public Overrides displayName(String english, String japanese) {
            displayNames.put(WoodLanguages.EN_US, english);
            displayNames.put(WoodLanguages.JA_JP, japanese);
            return this;
        }

        public boolean isSkipped(WoodPart part) {
            return skipped.contains(part);
        }

        @Nullable
        public String texturePath(WoodPart part, String slot) {
            // Returns null when the part has no texture overrides at all, or when the requested
            // slot was never set.
            Map<String, String> bySlot = textures.get(part);
            if (bySlot == null) {
                return null;
            }
            String value = bySlot.get(slot);
            if (value == null && "default".equals(slot)) {
                value = bySlot.get("default");
            }
            return value;
        }

        @Nullable
        public String itemTexturePath(WoodPart part) {
            return itemTextures.get(part);
        }

        @Nullable
        public ModelFile model(WoodPart part, String key) {
            Map<String, ModelFile> byKey = models.get(part);
            return byKey == null ? null : byKey.get(key);
        }

        @Nullable
        public String renderType(WoodPart part) {
            return renderTypes.get(part);
        }

        public float compostChance() {
            return compostChance;
        }

        @Nullable
        public LeavesDrops leavesDrops() {
            return leavesDrops;
        }

        @Nullable
        public String displayName(String language) {
            return displayNames.get(language);
        }

        /**
         * These slot lists must stay in step with the branches of texture(part, path).
         */
        private static List<String> slots(WoodPart part) {
            return switch (part) {
                case LOG, STRIPPED_LOG, WOOD, STRIPPED_WOOD -> List.of("side", "end");
                case DOOR -> List.of("bottom", "top");
                default -> List.of("default");
            };
        }
    }

    private final GatherDataEvent event;
    /**
     * One shared list that every provider is given; add appends to it.
     */
    private final List<WoodEntry> entries = new ArrayList<>();

    /**
     * Keyed by namespace, so each namespace gets exactly one block state provider.
     */
    private final Map<String, WoodBlockStateProvider> blockStates = new LinkedHashMap<>();
    /**
     * Also acts as the guard that decides when both language providers for a namespace are
     * created.
     */
    private final Map<String, WoodLanguageProvider> english = new LinkedHashMap<>();
    private final Map<String, WoodLanguageProvider> japanese = new LinkedHashMap<>();
    /**
     * Starts true. The language providers read it through a supplier, so they see its value when
     * they call the supplier, not its value when they were created.
     */
    private boolean lang = true;
    /**
     * Guards addServerProviders so server providers are registered once, however many sets are
     * added.
     */
    private boolean serverAdded;

    private WoodSetDataGen(GatherDataEvent event) {
        this.event = event;
    }

    public static WoodSetDataGen create(GatherDataEvent event) {
        return new WoodSetDataGen(event);
    }

    /**
     * Uses a fresh Overrides, so every part is generated with default settings.
     */
    public WoodSetDataGen add(WoodSet set) {
        return add(set, new Overrides());
    }

    /**
     * The entry is appended before any provider is created, so the first providers built already
     * have it in the list. Wood sets from the same namespace share one provider set: with a:oak
     * and a:pine, one block state provider is created for namespace a, and adding b:x creates a
     * second one.
     */
    public WoodSetDataGen add(WoodSet set, Overrides overrides) {
        WoodEntry entry = new WoodEntry(set, overrides);
        entries.add(entry);
        String namespace = set.id().getNamespace();

        // Client providers are created only when the event includes client data.
        if (event.includeClient()) {
            PackOutput output = event.getGenerator().getPackOutput();
            if (!blockStates.containsKey(namespace)) {
                WoodBlockStateProvider provider = new WoodBlockStateProvider(
                        output, namespace, event.getExistingFileHelper(), entries);
                blockStates.put(namespace, provider);
                event.addProvider(provider);
            }
            // Only the english map is checked, so the English and Japanese providers for a
            // namespace are always created together.
            if (!english.containsKey(namespace)) {
                WoodLanguageProvider en = new WoodLanguageProvider(
                        output, namespace, WoodLanguages.EN_US, entries, () -> lang);
                english.put(namespace, en);
                event.addProvider(en);
                WoodLanguageProvider ja = new WoodLanguageProvider(
                        output, namespace, WoodLanguages.JA_JP, entries, () -> lang);
                japanese.put(namespace, ja);
                event.addProvider(ja);
            }
        }

        // Server providers are added on the first add that runs while server data is included.
        if (event.includeServer() && !serverAdded) {
            addServerProviders();
            serverAdded = true;
        }
        return this;
    }

    /**
     * Returns this so it can be chained with add.
     */
    public WoodSetDataGen lang(boolean enabled) {
        this.lang = enabled;
        return this;
    }

    /**
     * A static helper that needs no event; it computes names with default Overrides for the given
     * locale.
     */
    public static Map<String, String> translations(WoodSet set, String locale) {
        return translations(set, new Overrides(), locale);
    }

    public static Map<String, String> translations(WoodSet set, Overrides overrides, String locale) {
        return WoodLanguages.names(new WoodEntry(set, overrides), locale);
    }

    private void addServerProviders() {
        PackOutput output = event.getGenerator().getPackOutput();
        // The first entry's namespace becomes the mod id for tag providers; the list is never
        // empty here because add appends before calling this method.
        String modId = entries.get(0).set().id().getNamespace();

        event.addProvider(new WoodRecipeProvider(output, event.getLookupProvider(), entries));
        // The loot table provider gets no required tables and a single block-loot sub-provider
        // that builds a WoodLootProvider from the shared entries and the registries.
        event.addProvider(new LootTableProvider(output, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(
                        registries -> new WoodLootProvider(entries, registries),
                        LootContextParamSets.BLOCK)),
                event.getLookupProvider()));

        // The block tag provider is built first because the item tag provider needs its
        // contentsGetter().
        WoodBlockTagProvider blockTags = new WoodBlockTagProvider(
                output, event.getLookupProvider(), modId, event.getExistingFileHelper(), entries);
        event.addProvider(blockTags);
        event.addProvider(new WoodItemTagProvider(
                output, event.getLookupProvider(), blockTags.contentsGetter(),
                modId, event.getExistingFileHelper(), entries));

        event.addProvider(new WoodCompostProvider(output, event.getLookupProvider(), entries));
    }
}
