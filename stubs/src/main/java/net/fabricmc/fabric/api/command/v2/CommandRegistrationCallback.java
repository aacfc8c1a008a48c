// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;

/** Fired when a server builds its command dispatcher. */
@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(CommandRegistrationCallback.class,
            listeners -> (dispatcher, registryAccess) -> {
                for (CommandRegistrationCallback l : listeners) l.register(dispatcher, registryAccess);
            });

    /**
     * Fabric passes a command build context and the registration environment, while this stub
     * passes only a RegistryAccess.
     */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, RegistryAccess registryAccess);
}
