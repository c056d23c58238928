/*
 * Adds the isekai command tree each time commands are registered, with the survey, fit and
 * validate subcommands under one permission gate.
 */
package com.briveza.isekaiapi.command;

import com.briveza.isekaiapi.command.sub.FitCommand;
import com.briveza.isekaiapi.command.sub.SurveyCommand;
import com.briveza.isekaiapi.command.sub.ValidateCommand;

import net.minecraft.commands.Commands;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.ApiStatus;

/** The {@code isekai} command (permission level 2): {@code survey}, {@code fit} and {@code validate}. */
@ApiStatus.Internal
@EventBusSubscriber(modid = "isekai_api")
public final class IsekaiCommand {

    private IsekaiCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("isekai")
                .requires(source -> source.hasPermission(2))
                .then(SurveyCommand.build(event.getBuildContext()))
                .then(FitCommand.build())
                .then(ValidateCommand.build()));
    }
}
