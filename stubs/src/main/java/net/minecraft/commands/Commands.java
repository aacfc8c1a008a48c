// Stand-in for Minecraft's Commands (not served by any registry), written from the mod's callers.
package net.minecraft.commands;

import java.util.Arrays;
import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.network.chat.Component;

/** The server's command dispatcher, and the builders commands are written with. */
public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Builds the dispatcher with the game's {@code item replace entity <player> armor.<slot> with <item>}, then lets Fabric's command event add to it. */
    public Commands(RegistryAccess registryAccess) {
        // Reads an id up to the next space, so an id followed by components, which Minecraft
        // accepts, fails here as unknown.
        ArgumentType<Item> item = reader -> {
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            Identifier id = Identifier.tryParse(reader.getString().substring(start, reader.getCursor()));
            if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) throw reader.error("Unknown item", start);
            return BuiltInRegistries.ITEM.getValue(id);
        };
        // The target is a plain word matched to scoreboard names rather than an entity selector,
        // and Minecraft's optional trailing count is not accepted.
        dispatcher.register(literal("item").requires(hasPermission(LEVEL_GAMEMASTERS)).then(literal("replace").then(literal("entity")
                .then(argument("target", StringArgumentType.word()).then(argument("slot", StringArgumentType.word())
                        .then(literal("with").then(argument("item", item).executes(context -> {
                            CommandSourceStack source = context.getSource();
                            String name = StringArgumentType.getString(context, "target");
                            ServerPlayer player = source.getServer().getPlayerList().getPlayers().stream()
                                    .filter(p -> p.getScoreboardName().equals(name)).findFirst().orElse(null);
                            // Only armor.<slot> names resolve here, whereas Minecraft's slot
                            // argument also takes other slots.
                            EquipmentSlot slot = Arrays.stream(EquipmentSlot.values()).filter(s -> s.getType() == EquipmentSlot.Type.HUMANOID_ARMOR
                                    && ("armor." + s.getName()).equals(StringArgumentType.getString(context, "slot"))).findFirst().orElse(null);
                            // An unknown player also gets the no-such-slot message here.
                            if (player == null || slot == null) {
                                source.sendFailure(Component.translatable("commands.item.target.no_such_slot"));
                                return 0;
                            }
                            ItemStack stack = new ItemStack(context.getArgument("item", Item.class));
                            player.setItemSlot(slot, stack);
                            source.sendSuccess(() -> Component.translatable("commands.item.entity.set.success.single", name, stack.getHoverName()), true);
                            return 1;
                        }))))))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }

    /**
     * Runs a command line (a leading "/" is ignored). A line that cannot run is reported to the
     * source with {@code sendFailure} and gives 0; otherwise the command's result.
     */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }
}
