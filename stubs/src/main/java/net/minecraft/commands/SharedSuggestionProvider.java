// Stand-in for Minecraft's SharedSuggestionProvider: only what isekai_api calls.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import net.minecraft.resources.ResourceLocation;

/** Suggestion helpers for command arguments. */
public interface SharedSuggestionProvider {

    /** Suggests every id whose full form or path starts with what has been typed so far. */
    static CompletableFuture<Suggestions> suggestResource(Stream<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        ids.forEach(id -> {
            String full = id.toString();
            // Prefix match only; Minecraft also matches after separators such as '_'.
            if (full.startsWith(typed) || id.getPath().startsWith(typed)) {
                builder.suggest(full);
            }
        });
        return builder.buildFuture();
    }
}
