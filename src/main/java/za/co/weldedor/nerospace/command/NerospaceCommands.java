/*
 * Adds the Nerospace command trees to one dispatcher: the planet and dev roots come from their
 * builders, and a third root holds only the gallery branch.
 */
package za.co.weldedor.nerospace.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Registers the {@code /nerospace} root: the planet clock and weather branches, the dev branch,
 * and the sky gallery under {@code gallery}. The dispatcher merges the roots into one node.
 */
public final class NerospaceCommands {
    private NerospaceCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(PlanetCommands.build());
        dispatcher.register(DevCommands.build());
        // A fresh literal of the same name is built here, and the sky gallery builder is hung
        // below its gallery child.
        dispatcher.register(Commands.literal("nerospace").then(Commands.literal("gallery").then(PlanetCommands.gallerySky())));
    }
}
