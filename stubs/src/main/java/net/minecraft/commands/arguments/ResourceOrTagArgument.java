// Stand-in for Minecraft's ResourceOrTagArgument: only what isekai_api calls.
package net.minecraft.commands.arguments;

import java.util.Optional;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.datafixers.util.Either;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A command argument naming either one registry element ({@code minecraft:oak_log}) or a tag
 * ({@code #minecraft:logs}), resolved against the registry when the command is parsed.
 */
public class ResourceOrTagArgument<T> implements ArgumentType<ResourceOrTagArgument.Result<T>> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final HolderLookup.RegistryLookup<T> lookup;

    public ResourceOrTagArgument(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
        this.lookup = context.lookupOrThrow(registryKey);
    }

    public static <T> ResourceOrTagArgument<T> resourceOrTag(
            CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        return new ResourceOrTagArgument<>(context, registryKey);
    }

    /** The parsed argument, checked to belong to {@code registryKey}. */
    @SuppressWarnings("unchecked")
    public static <T> Result<T> getResourceOrTag(
            CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> registryKey)
            throws CommandSyntaxException {
        Result<?> result = context.getArgument(name, Result.class);
        if (result.registryKey() != registryKey) {
            throw new SimpleCommandExceptionType(new LiteralMessage(
                    "Argument " + name + " is of registry " + result.registryKey().location()
                            + ", expected " + registryKey.location())).create();
        }
        return (Result<T>) result;
    }

    @Override
    public Result<T> parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '#') {
            reader.skip();
            ResourceLocation id = ResourceLocationArgument.read(reader);
            TagKey<T> tag = TagKey.create(registryKey, id);
            Optional<HolderSet.Named<T>> set = lookup.get(tag);
            if (set.isEmpty()) {
                // The cursor goes back to start before the error is made, so the error points at
                // the '#'. Minecraft makes the error while the cursor is still past the tag id and
                // only restores the cursor afterwards.
                reader.setCursor(start);
                throw new SimpleCommandExceptionType(new LiteralMessage(
                        "Unknown tag '" + id + "' of " + registryKey.location())).createWithContext(reader);
            }
            return new TagResult<>(registryKey, set.get());
        }
        ResourceLocation id = ResourceLocationArgument.read(reader);
        Optional<Holder.Reference<T>> holder = lookup.get(ResourceKey.create(registryKey, id));
        if (holder.isEmpty()) {
            // The cursor is reset here, so the error points at the id's start. In Minecraft, the
            // unknown-element error is made with the cursor left after the id, and the cursor is
            // not moved back.
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(new LiteralMessage(
                    "Unknown element '" + id + "' of " + registryKey.location())).createWithContext(reader);
        }
        return new ResourceResult<>(registryKey, holder.get());
    }

    /** An element or a tag. */
    public interface Result<T> {
        Either<Holder.Reference<T>, HolderSet.Named<T>> unwrap();

        /** The id, or {@code #} and the tag id. */
        String asPrintable();

        ResourceKey<? extends Registry<T>> registryKey();
    }

    record ResourceResult<T>(ResourceKey<? extends Registry<T>> registryKey, Holder.Reference<T> holder)
            implements Result<T> {
        @Override
        public Either<Holder.Reference<T>, HolderSet.Named<T>> unwrap() {
            return Either.left(holder);
        }

        @Override
        public String asPrintable() {
            return holder.key().location().toString();
        }
    }

    record TagResult<T>(ResourceKey<? extends Registry<T>> registryKey, HolderSet.Named<T> tag)
            implements Result<T> {
        @Override
        public Either<Holder.Reference<T>, HolderSet.Named<T>> unwrap() {
            return Either.right(tag);
        }

        @Override
        public String asPrintable() {
            return "#" + tag.key().location();
        }
    }
}
