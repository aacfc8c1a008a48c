// Stand-in for Minecraft's PermissionSet (not served by any registry), written from the mod's callers.
package net.minecraft.server.permissions;

/** The permissions of a player or command source, decided by its operator level (0-4). */
public record PermissionSet(int level) {
    public static final PermissionSet NONE = new PermissionSet(0);
    public static final PermissionSet ALL = new PermissionSet(4);

    public boolean hasPermission(Permission permission) {
        return level >= permission.requiredLevel();
    }
}
