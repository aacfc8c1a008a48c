// Stand-in for Minecraft's MenuProvider (not served by any registry), written from the mod's callers.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Opens a menu for a player, under a title. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
