// Stand-in for Minecraft's Permissions (not served by any registry), written from the mod's callers.
package net.minecraft.server.permissions;

import net.minecraft.commands.Commands;

/** The permissions the mod checks. */
public final class Permissions {
    public static final Permission COMMANDS_GAMEMASTER = new Permission("commands/gamemaster", Commands.LEVEL_GAMEMASTERS);

    private Permissions() {
    }
}
