/*
 * Builds English and Japanese display names for the blocks, items and entities of a wood set, and
 * expands short resource references into full resource locations. names walks each wood part the
 * set has and uses a WoodGen to find the matching block, wall-sign variant, boat item and boat
 * entity. It maps each registry-derived translation key to the text that partName builds from the
 * set's localized base name. partName uses the Japanese phrasing only for the exact locale "ja_jp"
 * and the English phrasing for any other locale string.
 */
package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.ApiStatus;

/** Shared language-file helpers for wood sets. */
@ApiStatus.Internal
public final class WoodLanguages {

    public static final String EN_US = "en_us";

    /**
     * partName compares the locale argument with this code by exact string equality, so a
     * differently cased "JA_JP" gets English names.
     */
    public static final String JA_JP = "ja_jp";

    /** Default compost chance for leaves / saplings. */
    public static final float DEFAULT_COMPOST_CHANCE = 0.3F;

    private WoodLanguages() {}

    /**
     * Resolves {@code value}: {@code ns:id} as is, a value containing {@code /} as a path in
     * {@code namespace}, or otherwise a name under {@code type} in {@code namespace}.
     */
    public static ResourceLocation resolve(
            String value, String namespace, String type) {

        // A colon anywhere takes priority over a slash, so the namespace argument is ignored for a
        // full id. For example, resolve("oak", "mymod", "block") gives mymod:block/oak, while
        // resolve("item/oak", "mymod", "block") gives mymod:item/oak.
        if (value.indexOf(':') >= 0) {
            return ResourceLocation.parse(value);
        }
        if (value.indexOf('/') >= 0) {
            return ResourceLocation.fromNamespaceAndPath(
                    namespace, value);
        }
        return ResourceLocation.fromNamespaceAndPath(
                namespace, type + "/" + value);
    }

    /**
     * {@code Map<translation key, localized text>} for every present part of {@code entry}, including
     * wall signs and boat entities. Empty when the entry has no display name for {@code locale}.
     */
    public static Map<String, String> names(WoodEntry entry, String locale) {
        WoodGen gen = new WoodGen(entry, null);
        // The LinkedHashMap keeps insertion order, which follows WoodPart declaration order, so
        // the output lists keys in a stable order. If a later put uses an existing key, it
        // replaces the earlier text.
        Map<String, String> names = new LinkedHashMap<>();

        String base = gen.displayName(locale);
        // Without a base name for this locale, no keys are produced at all, so the caller gets an
        // empty map rather than a partial one.
        if (base == null) {
            return names;
        }
        for (WoodPart part : WoodPart.values()) {
            if (!gen.has(part)) {
                continue;
            }
            // A part that resolves to no block adds nothing here; boats are keyed below through
            // their item and entity instead.
            gen.block(part)
                    .ifPresent(
                            block ->
                                    names.put(
                                            blockKey(block),
                                            partName(base, part, false, locale)));
            // Wall variants belong to the same part as the standing sign but are separate blocks,
            // so each gets its own key with wall set to true. For example, base "Maple" gives
            // "Maple Wall Sign".
            if (part == WoodPart.SIGN) {
                gen.wallSign()
                        .ifPresent(
                                block ->
                                        names.put(
                                                blockKey(block),
                                                partName(base, part, true, locale)));
            }
            if (part == WoodPart.HANGING_SIGN) {
                gen.wallHangingSign()
                        .ifPresent(
                                block ->
                                        names.put(
                                                blockKey(block),
                                                partName(base, part, true, locale)));
            }
            // Boats get two keys with the same text: the item's description id and the entity
            // type's key. This lets both the held item and the entity show the name.
            if (part == WoodPart.BOAT || part == WoodPart.CHEST_BOAT) {
                gen.item(part)
                        .ifPresent(
                                item ->
                                        names.put(
                                                item.getDescriptionId(),
                                                partName(base, part, false, locale)));
                gen.entity(part)
                        .ifPresent(
                                entity ->
                                        names.put(
                                                entityKey(entity),
                                                partName(base, part, false, locale)));
            }
        }
        return names;
    }

    private static String blockKey(Block block) {
        // Builds "block.<namespace>.<path>" from the registry id, e.g. mymod:maple_log gives
        // block.mymod.maple_log.
        return Util.makeDescriptionId(
                "block", BuiltInRegistries.BLOCK.getKey(block));
    }

    private static String entityKey(EntityType<?> entity) {
        return Util.makeDescriptionId(
                "entity", BuiltInRegistries.ENTITY_TYPE.getKey(entity));
    }

    public static String partName(
            String base, WoodPart part, boolean wall, String locale) {
        // Any locale other than "ja_jp", including en_us and unknown codes, falls back to English.
        return JA_JP.equals(locale)
                ? japanese(base, part, wall)
                : english(base, part, wall);
    }

    private static String english(
            String base, WoodPart part, boolean wall) {
        if (wall) {
            // Here any part other than SIGN is treated as the hanging variant.
            return base
                    + (part == WoodPart.SIGN
                            ? " Wall Sign"
                            : " Wall Hanging Sign");
        }
        // Most parts read as the base followed by the part's label, e.g. "Maple " +
        // PLANKS.label(). Stripped and potted parts put a prefix in front of the base, and the
        // chest boat moves "with Chest" to the end.
        return switch (part) {
            case STRIPPED_LOG -> "Stripped " + base + " Log";
            case STRIPPED_WOOD -> "Stripped " + base + " Wood";
            case POTTED_SAPLING -> "Potted " + base + " Sapling";
            case CHEST_BOAT -> base + " Boat with Chest";
            default -> base + " " + part.label();
        };
    }

    /**
     * Japanese name phrased like vanilla's: {@code <base>の<noun>}, with chest boat as
     * {@code チェスト付きの<base>のボート}, stripped as {@code 樹皮を剥いだ..}, potted sapling as
     * {@code 植えられた<base>の苗木}, wall signs as {@code 壁に付けられた<base>の看板 / の吊り看板}.
     */
    private static String japanese(
            String base, WoodPart part, boolean wall) {
        if (wall) {
            return "壁に付けられた"
                    + base
                    + (part == WoodPart.SIGN ? "の看板" : "の吊り看板");
        }
        // This switch expression has no default, so it must name every WoodPart constant. Adding a
        // constant to WoodPart stops compilation here until it has a Japanese phrase.
        return switch (part) {
            case LOG -> base + "の原木";
            case WOOD -> base + "の木";
            case STRIPPED_LOG -> "樹皮を剥いだ" + base + "の原木";
            case STRIPPED_WOOD -> "樹皮を剥いだ" + base + "の木";
            case PLANKS -> base + "の板材";
            case LEAVES -> base + "の葉";
            case SAPLING -> base + "の苗木";
            case POTTED_SAPLING -> "植えられた" + base + "の苗木";
            case BOAT -> base + "のボート";
            case CHEST_BOAT -> "チェスト付きの" + base + "のボート";
            case STAIRS -> base + "の階段";
            case SLAB -> base + "のハーフブロック";
            case FENCE -> base + "のフェンス";
            case FENCE_GATE -> base + "のフェンスゲート";
            case DOOR -> base + "のドア";
            case TRAPDOOR -> base + "のトラップドア";
            case BUTTON -> base + "のボタン";
            case PRESSURE_PLATE -> base + "の感圧板";
            case SIGN -> base + "の看板";
            case HANGING_SIGN -> base + "の吊り看板";
        };
    }
}
