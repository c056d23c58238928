/*
 * Writes crafting recipes for each wood entry. generate first looks up the planks block and a
 * "<name>_logs" item tag, then emits planks from the log tag, wood and stripped wood from their
 * logs, plank-based pieces, signs, hanging signs and boats. Each plank-based recipe unlocks once
 * the player has the planks and joins the recipe group of its vanilla wooden counterpart. A piece
 * gets a recipe only when the set has both the piece and its ingredients.
 */
package com.briveza.isekaiapi.impl.wood.datagen;

import com.briveza.isekaiapi.api.wood.WoodPart;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.ApiStatus;

/**
 * Writes the crafting recipes for the wood sets using the vanilla {@link RecipeProvider} helpers.
 * Planks come from the set's {@code <name>_logs} item tag; the other pieces are made from planks.
 */
@ApiStatus.Internal
public final class WoodRecipeProvider extends RecipeProvider {

    private final List<WoodEntry> entries;

    public WoodRecipeProvider(
            PackOutput output,
            CompletableFuture<HolderLookup.Provider> registries,
            List<WoodEntry> entries) {
        super(output, registries);
        this.entries = entries;
    }

    @Override
    protected void buildRecipes(RecipeOutput output) {
        for (WoodEntry entry : this.entries) {
            generate(new WoodGen(entry, null), output);
        }
    }

    private void generate(WoodGen gen, RecipeOutput output) {
        Block planks = gen.block(WoodPart.PLANKS).orElse(null);
        // The recipe names this tag only by id, e.g. namespace "mymod" and name "maple" give
        // mymod:maple_logs; the items it accepts come from that tag's data.
        TagKey<Item> logs = ItemTags.create(
                ResourceLocation.fromNamespaceAndPath(gen.namespace(), gen.name() + "_logs"));

        if (planks != null && gen.hasLogs()) {
            // Four planks per matching log, as in vanilla.
            planksFromLogs(output, planks, logs, 4);
        }
        // A wood recipe needs both the wood block and its log; if either is missing, it is
        // skipped.
        gen.block(WoodPart.WOOD).ifPresent(wood -> gen.block(WoodPart.LOG)
                .ifPresent(log -> woodFromLogs(output, wood, log)));
        gen.block(WoodPart.STRIPPED_WOOD).ifPresent(sw -> gen.block(
                        WoodPart.STRIPPED_LOG)
                .ifPresent(sl -> woodFromLogs(output, sw, sl)));

        // Everything below uses planks as a material, so the log-based recipes are written above
        // this early return.
        if (planks == null) {
            return;
        }
        // One shared ingredient is used for every plank-based recipe below.
        Ingredient mat = Ingredient.of(planks);

        gen.block(WoodPart.STAIRS)
                .ifPresent(b ->
                        stairBuilder(b, mat).group("wooden_stairs").unlockedBy("has_planks", has(planks)).save(output));
        gen.block(WoodPart.SLAB)
                .ifPresent(b -> slabBuilder(RecipeCategory.BUILDING_BLOCKS, b, mat)
                        .group("wooden_slab")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));
        gen.block(WoodPart.FENCE)
                .ifPresent(b -> fenceBuilder(b, mat)
                        .group("wooden_fence")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));
        gen.block(WoodPart.FENCE_GATE)
                .ifPresent(b -> fenceGateBuilder(b, mat)
                        .group("wooden_fence_gate")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));
        gen.block(WoodPart.DOOR)
                .ifPresent(b -> doorBuilder(b, mat)
                        .group("wooden_door")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));
        gen.block(WoodPart.TRAPDOOR)
                .ifPresent(b -> trapdoorBuilder(b, mat)
                        .group("wooden_trapdoor")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));
        gen.block(WoodPart.BUTTON)
                .ifPresent(b -> buttonBuilder(b, mat)
                        .group("wooden_button")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));
        gen.block(WoodPart.PRESSURE_PLATE)
                .ifPresent(b -> pressurePlateBuilder(RecipeCategory.REDSTONE, b, mat)
                        .group("wooden_pressure_plate")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));

        gen.item(WoodPart.SIGN)
                .ifPresent(s -> signBuilder(s, mat)
                        .group("wooden_sign")
                        .unlockedBy("has_planks", has(planks))
                        .save(output));
        // Hanging signs are crafted from stripped logs rather than planks, so without a
        // STRIPPED_LOG block no hanging-sign recipe is written.
        if (gen.item(WoodPart.HANGING_SIGN).isPresent()) {
            gen.block(WoodPart.STRIPPED_LOG).ifPresent(sl -> hangingSign(
                    output, gen.item(WoodPart.HANGING_SIGN).orElseThrow(), sl));
        }

        if (gen.item(WoodPart.BOAT).isPresent()) {
            Item boat = gen.item(WoodPart.BOAT).orElseThrow();
            woodenBoat(output, boat, planks);
            // The chest boat recipe takes the boat item as its input, so it is only written when a
            // BOAT item exists.
            gen.item(WoodPart.CHEST_BOAT).ifPresent(cb -> chestBoat(output, cb, boat));
        }
    }
}
