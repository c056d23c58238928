package com.briveza.isekaiapi.impl.wood.datagen;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

import org.jetbrains.annotations.ApiStatus;

// LanguageProvider is single-namespace, so there is one instance per namespace and
// locale, writing the names of that namespace's sets.
@ApiStatus.Internal
public final class WoodLanguageProvider extends LanguageProvider {

    private final String namespace;
    private final String locale;
    private final List<WoodEntry> entries;
    private final BooleanSupplier enabled;

    /**
     * enabled is checked when translations are generated, not at construction.
     */
    public WoodLanguageProvider(PackOutput output, String namespace, String locale, List<WoodEntry> entries, BooleanSupplier enabled) {
        super(output, namespace, locale);
        this.namespace = namespace;
        this.locale = locale;
        this.entries = entries;
        this.enabled = enabled;
    }

    @Override
    protected void addTranslations() {
        // A disabled provider adds no translations.
        if (!this.enabled.getAsBoolean()) return;

        for (var entry : entries) {
            // each set joins the pass for its declaring namespace only.
            if (!entry.set().id().getNamespace().equals(this.namespace)) continue;
            // Sets sharing a namespace must produce distinct keys, because LanguageProvider
            // rejects a key added twice.
            WoodLanguages.names(entry, this.locale).forEach(this::add);
        }
    }

}
