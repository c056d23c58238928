/*
 * Builds the validate command tree. The namespace form runs IsekaiValidator and then WoodSetAudit
 * on the server's resource manager, prints the counts and each problem, and returns success only
 * when both report OK. The dimension form makes a dimension key from the id and asks
 * DimensionDiagnostics for a report. It then prints severity counts, an optional profile line and
 * each issue, and returns 0 when the report is not OK.
 */
package com.briveza.isekaiapi.command.sub;

import com.briveza.isekaiapi.IsekaiApi;
import com.briveza.isekaiapi.api.query.DimensionProfile;
import com.briveza.isekaiapi.impl.wood.validation.WoodSetAudit;
import com.briveza.isekaiapi.validation.DimensionDiagnostics;
import com.briveza.isekaiapi.validation.IsekaiValidator;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.ApiStatus;

/**
 * {@code validate <namespace>} reports the problems {@link IsekaiValidator} finds in that namespace,
 * then runs {@link WoodSetAudit} on it. {@code validate dimension <id>} prints the
 * {@link DimensionDiagnostics} for one dimension.
 */
@ApiStatus.Internal
public final class ValidateCommand {

    private ValidateCommand() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // The dimension literal and the namespace word are siblings. The dimension id suggestions
        // come from the level keys the server has loaded.
        return Commands.literal("validate")
                .then(Commands.literal("dimension")
                        .then(Commands.argument("dimension", ResourceLocationArgument.id())
                                .suggests((c, b) -> SharedSuggestionProvider.suggestResource(
                                        c.getSource().getServer().levelKeys().stream()
                                                .map(ResourceKey::location), b))
                                .executes(ctx -> validateDimension(
                                        ctx.getSource(), ResourceLocationArgument.getId(ctx, "dimension")))))
                .then(Commands.argument("namespace", StringArgumentType.word())
                .executes(ctx -> {
                    String ns = StringArgumentType.getString(ctx, "namespace");
                    ResourceManager rm = ctx.getSource().getServer().getResourceManager();
                    // The validator result is printed in full before the audit runs, so its lines
                    // reach the player even if the audit throws.
                    IsekaiValidator.ValidationResult result =
                            IsekaiValidator.validateNamespace(ns, rm);

                    // The count line is sent as success even when errors were found; the errors
                    // follow as separate failure lines.
                    ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                            "Validated %d files, %d errors found",
                            result.filesChecked(), result.errorsFound())), false);

                    for (String err : result.errors()) {
                        ctx.getSource().sendFailure(Component.literal("  " + err));
                    }

                    // The wood-set audit runs on every namespace, not only when a file already
                    // fails.
                    final WoodSetAudit.Report wood;
                    // Only RuntimeException is caught here. A failed audit returns 0 whatever the
                    // validator found, because the audit's answer is unknown.
                    try {
                        wood = WoodSetAudit.audit(ns, rm);
                    } catch (RuntimeException e) {
                        // Its failure must not eat the IsekaiValidator result printed above.
                        IsekaiApi.LOGGER.warn("[Isekai] the wood-set audit for {} failed", ns, e);
                        ctx.getSource().sendFailure(Component.literal(
                                "  [audit] the wood-set audit failed; the log has the cause"));
                        return 0;
                    }
                    // The wood-set summary is printed only when the namespace has at least one
                    // set, but any findings are still listed below.
                    if (wood.sets() > 0) {
                        ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                                "Wood sets: %d set(s), %d checks, %d missing, %d not visible here",
                                wood.sets(), wood.checks(), wood.findings().size(), wood.skipped())), false);
                    }
                    for (WoodSetAudit.Finding finding : wood.findings()) {
                        ctx.getSource().sendFailure(Component.literal("  ["
                                + finding.kind().name().toLowerCase(Locale.ROOT) + "] " + finding.message()));
                    }

                    // A wood set missing a piece is a broken wood, so the command must not report a
                    // clean run while it prints a failure.
                    return result.isOk() && wood.isOk() ? Command.SINGLE_SUCCESS : 0;
                }));
    }

    private static int validateDimension(CommandSourceStack source, ResourceLocation id) {
        ResourceKey<Level> key =
                ResourceKey.create(Registries.DIMENSION, id);
        // The id is passed through as a key without first being checked against the loaded levels
        // here.
        DimensionDiagnostics.Report report = DimensionDiagnostics.validate(source.getServer(), key);

        // The counts line is always sent as success, even when it reports errors.
        source.sendSuccess(() -> Component.literal(String.format(
                "Dimension %s: %d error(s), %d warning(s), %d info",
                id, report.count(DimensionDiagnostics.Severity.ERROR),
                report.count(DimensionDiagnostics.Severity.WARN),
                report.count(DimensionDiagnostics.Severity.INFO))), false);

        // The profile line is optional. A sea level of UNKNOWN_SEA_LEVEL is shown as "unknown".
        report.profile().ifPresent(profile -> source.sendSuccess(() -> Component.literal(
                "  build " + profile.minY() + ".." + profile.maxY() + " (" + profile.height()
                        + "), sea_level "
                        + (profile.seaLevel() == DimensionProfile.UNKNOWN_SEA_LEVEL ? "unknown" : profile.seaLevel())
                        + ", ceiling=" + profile.hasCeiling()
                        + ", default_block=" + profile.defaultBlock()
                                .map(block -> BuiltInRegistries.BLOCK.getKey(block).toString())
                                .orElse("none")), false));

        // ERROR issues go out as failure lines, and every other severity as a success line, so
        // errors stand out in chat.
        for (DimensionDiagnostics.Issue issue : report.issues()) {
            Component line = Component.literal("  [" + issue.severity() + "] " + issue.message());
            if (issue.severity() == DimensionDiagnostics.Severity.ERROR) source.sendFailure(line);
            else source.sendSuccess(() -> line, false);
        }
        // The return value follows the report's own isOk, not the counts printed above.
        return report.isOk() ? Command.SINGLE_SUCCESS : 0;
    }
}
