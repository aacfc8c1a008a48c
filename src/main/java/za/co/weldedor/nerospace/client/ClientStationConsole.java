/*
 * Keeps the latest console sync payload on the client, stamped with its arrival time, and hands it
 * only to a caller whose container id matches. The volatile fields make what accept stores visible
 * to threads that read it later.
 */
package za.co.weldedor.nerospace.client;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.network.StationConsoleSyncPayload;

/** Renderer-side mirror of the station control console UI snapshot. */
public final class ClientStationConsole {
    @Nullable
    private static volatile StationConsoleSyncPayload current;
    private static volatile long receivedAt;

    private ClientStationConsole() {
    }

    public static void accept(StationConsoleSyncPayload payload) {
        current = payload;
        receivedAt = System.currentTimeMillis();
    }

    @Nullable
    public static StationConsoleSyncPayload forContainer(int containerId) {
        StationConsoleSyncPayload p = current;
        // A snapshot for another container gives null, so a screen for container 5 never shows
        // data meant for container 3.
        return p != null && p.containerId() == containerId ? p : null;
    }

    public static long receivedAt() {
        return receivedAt;
    }

    public static void clear() {
        current = null;
    }
}
