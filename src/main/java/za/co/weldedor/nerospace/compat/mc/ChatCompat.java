package za.co.weldedor.nerospace.compat.mc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Chat and action-bar message senders.
 */
public final class ChatCompat {

    private ChatCompat() {}

    /** Sends a server-authored system message to a player. */
    public static void system(final Player player, final Component message) {
        // Works for any Player. Only the ServerPlayer overload below can choose the placement.
        player.sendSystemMessage(message);
    }

    /** Sends a server-authored system message with the overlay/action-bar placement flag. */
    public static void system(final ServerPlayer player, final Component message,
                              final boolean overlay) {
        // With overlay true the message shows in the action bar rather than the chat log.
        player.sendSystemMessage(message, overlay);
    }

    /** Sets a player's action bar. */
    public static void overlay(final Player player, final Component message) {
        player.sendOverlayMessage(message);
    }
}
