package za.co.weldedor.nerospace.rocket;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.platform.Services;

/**
 * Trace logging for destination selection.
 *
 * <p>Gated on {@code Platform#isDevelopmentEnvironment()}.
 */
public final class DestinationTrace {

    /**
     * This is read once at class load, and later changes to the environment are not seen.
     */
    private static final boolean ENABLED = enabled();

    private DestinationTrace() {
    }

    /** Emit one trace line; a no-op outside a development environment. */
    public static void log(String message, Object... args) {
        if (ENABLED) {
            NerospaceCommon.LOGGER.info("[Nerospace/dest] " + message, args);
        }
    }

    private static boolean enabled() {
        // If the platform service cannot be reached or loaded, tracing is disabled instead of
        // class initialisation failing.
        try {
            return Services.PLATFORM.isDevelopmentEnvironment();
        } catch (RuntimeException | LinkageError ignored) {
            return false;
        }
    }
}
