// Stand-in for Minecraft's LocalPlayer (not served by any registry), written from the mod's callers.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

/** The player this client controls, with the permission level the server granted. */
public class LocalPlayer extends Player {
    /**
     * Always NONE here; Minecraft sets it from the server's permission updates.
     */
    private PermissionSet permissions = PermissionSet.NONE;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    public PermissionSet permissions() {
        return permissions;
    }
}
