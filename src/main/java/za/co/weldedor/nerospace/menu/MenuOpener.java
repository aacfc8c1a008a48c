/*
 * Gives the mod one path to player.openMenu. open passes the provider straight through and returns
 * the container id. openOrConsume turns that result into an interaction result for server-side
 * clicks.
 */
package za.co.weldedor.nerospace.menu;

import java.util.OptionalInt;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

/**
 * Opens a menu for a player, the one place the mod does so.
 */
public final class MenuOpener {

    private MenuOpener() {
    }

    /**
     * Opens the menu.
     *
     * @return the new menu's container id, or empty when no menu opened (always so on the client)
     */
    public static OptionalInt open(Player player, MenuProvider provider) {
        return player.openMenu(provider);
    }

    /**
     * Opens the menu for an interaction. The interaction is used up either way, so nothing else
     * acts on the same click when the menu fails to open.
     */
    public static InteractionResult openOrConsume(ServerPlayer player, MenuProvider provider) {
        // SUCCESS only when an id came back; an empty result still returns CONSUME rather than
        // letting the click pass on.
        return open(player, provider).isPresent() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
