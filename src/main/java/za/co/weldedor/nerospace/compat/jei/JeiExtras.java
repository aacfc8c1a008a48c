package za.co.weldedor.nerospace.compat.jei;

import za.co.weldedor.nerospace.NerospaceCommon;

/**
 * Version-tolerant wrapper for JEI's optional draw extras
 * ({@code drawExtras}/{@code getTooltipStrings}).
 *
 * <p>On a JEI older than the API this build targets, calling those hooks can throw a
 * {@link LinkageError} (not an {@link Exception}) while JEI enumerates the category.
 * Calling through this wrapper keeps the category working and merely omits the
 * energy / time readout; the recipe data, icons and inputs still render. Update JEI
 * to restore the extras.
 */
final class JeiExtras {
    /**
     * volatile so a warning logged on one thread stops later calls on other threads from logging
     * again. The check and the set are separate steps, so two racing threads can each log once.
     */
    private static volatile boolean warned;

    private JeiExtras() {}

    /** Runs {@code extras}, downgrading a JEI-API {@link LinkageError} to a one-time warning. */
    static void run(String category, Runnable extras) {
        try {
            extras.run();
        } catch (LinkageError e) {
            if (!warned) {
                warned = true;
                NerospaceCommon.LOGGER.warn(
                        "[Nerospace] JEI category '{}' skipped its extra widgets: the installed JEI is older than the API this build targets ({}). Update JEI to restore the energy/time readout.",
                        category, e.toString());
            }
        }
    }
}
