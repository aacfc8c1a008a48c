/*
 * Wraps Sentry behind a static on/off flag. init reads the config, starts Sentry, and then sets
 * the flag from Sentry's own state. breadcrumb and captureHandledException check the flag first
 * and return at once when it is off, so callers need no checks of their own.
 */
package za.co.weldedor.nerospace.telemetry;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Crash reporting through Sentry. It runs only when the config allows it and Sentry's own
 * external configuration (e.g. the SENTRY_DSN environment variable) names a DSN; otherwise every
 * call is a no-op. Mixin failures that belong only to other mods are withheld.
 */
public final class NerospaceTelemetry {
    /**
     * volatile, so threads that report errors see the value init wrote. It stays false until init
     * finds Sentry enabled.
     */
    private static volatile boolean enabled;

    private NerospaceTelemetry() {
    }

    /** Starts Sentry; the loader calls this once, after the config is loaded. */
    public static void init() {
        if (!NerospaceConfig.isTelemetryEnabled()) return;
        Sentry.init(options -> {
            options.setDsn("");
            options.setEnableExternalConfiguration(true);
            // Drops an event when ForeignMixinFailure.matches returns true for it. Every other
            // event is sent unchanged.
            options.setBeforeSend((event, hint) -> ForeignMixinFailure.matches(event) ? null : event);
        });
        // Read back from Sentry rather than assumed, so the flag is true only when Sentry actually
        // started.
        enabled = Sentry.isEnabled();
        if (enabled) NerospaceCommon.LOGGER.info("[Nerospace] telemetry on");
    }

    public static boolean enabled() {
        return enabled;
    }

    /** A trail entry sent with the next report. */
    public static void breadcrumb(String category, String message) {
        if (!enabled) return;
        Breadcrumb crumb = new Breadcrumb(message);
        crumb.setCategory(category);
        Sentry.addBreadcrumb(crumb);
    }

    /** Reports an exception the code caught and survived. */
    public static void captureHandledException(Throwable error, String category, String context) {
        if (!enabled) return;
        // The context is added as a breadcrumb just before the capture, so it travels with this
        // report.
        breadcrumb(category, context);
        Sentry.captureException(error);
    }
}
