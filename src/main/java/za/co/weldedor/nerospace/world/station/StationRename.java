/*
 * Handles a rename request through a series of checks, in order. The request must target the
 * station of the console the player has open and can still use, the trimmed name must be non-blank
 * and at most MAX_LENGTH characters, and the player must be allowed to manage that station. Only
 * then is the renamed entry stored, an audit line written when the player acted through operator
 * rights, and a fresh station list sent back to the player.
 */
package za.co.weldedor.nerospace.world.station;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.network.RenameStationPayload;
import za.co.weldedor.nerospace.network.StationListSync;
import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * Server side of {@link RenameStationPayload}: renames a station from its open console. Like
 * adding a member, it applies only against the console the player has open and in reach, and
 * only when the player may manage the station.
 */
public final class StationRename {

    /** The longest name the console lets a player type. */
    public static final int MAX_LENGTH = 32;

    private StationRename() {
    }

    public static void handle(RenameStationPayload payload, ServerPlayer sp) {
        int slot = payload.slot();
        // Ignore requests for any station other than the open, in-reach console's.
        boolean openIsConsole = sp.containerMenu instanceof StationConsoleMenu;
        // When the open menu is not a console, openSlot falls back to -1 and openStillValid to
        // false, and boundToOpenConsole decides from these four values.
        int openSlot = sp.containerMenu instanceof StationConsoleMenu m ? m.slot() : -1;
        boolean openStillValid = sp.containerMenu instanceof StationConsoleMenu m && m.stillValid(sp);
        if (!StationConsoleMenu.boundToOpenConsole(openIsConsole, openSlot, openStillValid, slot)) {
            return;
        }
        // A blank name or one longer than the console allows is ignored.
        String name = payload.name() == null ? "" : payload.name().trim();
        // Example: "  Alpha " is trimmed to "Alpha" and passes, while a 33-character name is
        // dropped without any message.
        if (name.isEmpty() || name.length() > MAX_LENGTH) return;
        MinecraftServer server = sp.level().getServer();
        StationRegistry registry = StationRegistry.get(server);
        StationRegistry.StationEntry entry = registry.get(slot);
        // A missing station and a player without rights both get the same members-only message.
        if (entry == null || !StationRegistry.canManage(entry, sp)) {
            sp.sendSystemMessage(Component.translatable("gui.nerospace.station_console.members_only"));
            return;
        }
        // Renaming a station to its current name stores nothing, writes no audit line and sends no
        // list.
        if (name.equals(entry.name())) return;
        registry.put(entry.withName(name));
        // The audit line carries the action and slot only, never the new name.
        if (StationAccess.manageViaOp(entry.owner(), sp.getUUID().toString(), StationRegistry.isOp(sp))) {
            StationAudit.op(StationAudit.Action.RENAME, slot);
        }
        // The picker's labels come from the station list, so the renamer gets a fresh one.
        StationListSync.send(sp);
    }
}
