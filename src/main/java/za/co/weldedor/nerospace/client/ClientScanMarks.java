package za.co.weldedor.nerospace.client;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.network.SuitScanPayload;

/**
 * Single-slot handoff from the packet thread to the render thread. A newer scan overwrites one not
 * yet taken, so only the latest survives.
 */
public final class ClientScanMarks {

    private ClientScanMarks() {}

    /** Volatile: written on the packet thread, drained on the render thread. */
    private static volatile @Nullable SuitScanPayload pending;

    public static void accept(SuitScanPayload payload) {
        pending = payload;
    }

    /** Takes (and clears) the pending scan; {@code null} when nothing arrived since the last take. */
    static @Nullable SuitScanPayload take() {
        SuitScanPayload p = pending;
        pending = null;
        return p;
    }

    /** Drops any pending scan. */
    static void clear() {
        pending = null;
    }
}
