package za.co.weldedor.nerospace.world.station;

import net.minecraft.server.level.ServerLevel;

import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * Hook through which other code sends a station's visitors home. Until a sender
 * is registered, the default one returns {@code -1}.
 */
public final class StationHooks {

    /** Result code of {@link VisitorSender#sendHome} meaning a visitor is aboard. */
    public static final int VISITOR_ABOARD = -2;

    /**
     * Until setVisitorSender is called, every send returns -1. The field is volatile so that a
     * sender set on one thread is seen by server threads.
     */
    private static volatile VisitorSender visitorSender = (level, entry) -> -1;

    private StationHooks() {
    }

    @FunctionalInterface
    public interface VisitorSender {
        /** Send the visitors of {@code entry}'s station home and return a result code. */
        int sendHome(ServerLevel level, StationRegistry.StationEntry entry);
    }

    /**
     * A null sender is ignored and the current one is kept.
     */
    public static void setVisitorSender(VisitorSender sender) {
        if (sender != null) {
            visitorSender = sender;
        }
    }

    /**
     * Returns whatever code the sender chooses. The default gives -1, and VISITOR_ABOARD is -2.
     */
    public static int sendVisitorsHome(ServerLevel stationLevel, StationRegistry.StationEntry entry) {
        return visitorSender.sendHome(stationLevel, entry);
    }
}
