/*
 * Gets the namespace's worldshape data through PackProbe, keeps only the .json entries, and parses
 * each text as JSON before decoding it with WorldshapeDescriptor.CODEC. Each failing file adds one
 * message prefixed with its id. The result carries the number of files checked and an unmodifiable
 * error list.
 */
package com.briveza.isekaiapi.validation;

import com.briveza.isekaiapi.api.remap.WorldshapeDescriptor;
import com.briveza.isekaiapi.impl.wood.validation.PackProbe;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.ApiStatus;

/**
 * Checks a namespace's Isekai data files, the worldshape declarations ({@code data/<ns>/worldshape/*.json}), by
 * decoding each with the codec the mod loads it with. A namespace with no such files is 0 files, not an error.
 */
@ApiStatus.Internal
public final class IsekaiValidator {

    public record ValidationResult(int filesChecked, List<String> errors) {
        public int errorsFound() {
            return errors.size();
        }

        public boolean isOk() {
            return errors.isEmpty();
        }
    }

    private IsekaiValidator() {}

    public static ValidationResult validateNamespace(String namespace, ResourceManager resources) {
        Map<ResourceLocation, String> files = new PackProbe(resources).listData(namespace, "worldshape");
        // Removing through keySet drops whole map entries, so filesChecked counts .json files
        // only. For example, three listed files of which two end in .json give filesChecked 2.
        files.keySet().removeIf(id -> !id.getPath().endsWith(".json")); // the loader reads only these
        List<String> errors = new ArrayList<>();
        // Every file is checked even after an error, so a single run reports all failures.
        files.forEach((id, text) -> {
            try {
                // A codec failure comes back as a DataResult error, not an exception. Its message
                // is recorded, and a successful decode adds nothing.
                WorldshapeDescriptor.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(text))
                        .error().ifPresent(error -> errors.add(id + ": " + error.message()));
            } catch (RuntimeException e) {
                // Malformed text makes JsonParser throw. Catching the exception here keeps one bad
                // file from stopping the check of the rest.
                errors.add(id + ": not valid JSON (" + e.getMessage() + ")");
            }
        });
        // List.copyOf hands callers a list they cannot change.
        return new ValidationResult(files.size(), List.copyOf(errors));
    }
}
