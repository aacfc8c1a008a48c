package za.co.weldedor.nerospace.telemetry;

import io.sentry.SentryEvent;
import io.sentry.protocol.SentryException;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decides whether a mixin-library failure belongs to a mod outside the Weldedor family and should
 * therefore not be reported.
 *
 * <p>Mixin failures name the mod that ships the failing mixin (and its mixin config), so the owner
 * is found by comparing ids. The report is withheld only when every named owner is foreign; a
 * failure that names a Weldedor mod, or names no owner at all, is sent.
 */
final class ForeignMixinFailure {

    /** Package prefix of every mixin-library exception. */
    private static final String MIXIN_PACKAGE = "org.spongepowered.asm.mixin.";

    /** Matches {@code from mod <id>}, the owner that shipped the failing mixin. */
    private static final Pattern FROM_MOD = Pattern.compile("from mod ([A-Za-z0-9_.\\-]+?)(?:->|\\s|$|\\])");

    /** Matches a {@code <name>.mixins.json} or {@code <name>.mixin.json} config reference. */
    private static final Pattern CONFIG = Pattern.compile("([A-Za-z0-9_.\\-]+)\\.mixins?\\.json");

    private ForeignMixinFailure() {
    }

    /**
     * Whether {@code event} is a mixin failure that belongs to some mod outside the Weldedor family
     * and should therefore be withheld. Scans Sentry's appended exceptions and walks the throwable
     * cause chain.
     */
    static boolean matches(SentryEvent event) {
        boolean foreignMixin = false;

        List<SentryException> exceptions = event.getExceptions();
        if (exceptions != null) {
            for (SentryException ex : exceptions) {
                String module = ex.getModule();
                String type = ex.getType();
                // Appending a dot lets a module named exactly "org.spongepowered.asm.mixin" match
                // the prefix too, as well as any subpackage.
                boolean mixin = (module != null && (module + '.').startsWith(MIXIN_PACKAGE))
                        || (type != null && type.startsWith(MIXIN_PACKAGE));
                if (!mixin) {
                    continue;
                }
                int verdict = owners(ex.getValue());
                // One Weldedor owner anywhere in the event outweighs any number of foreign ones,
                // so scanning stops at once.
                if (verdict < 0) {
                    return false;
                }
                // A mixin entry that names no owner leaves the verdict unchanged; it cannot make
                // the event foreign on its own.
                foreignMixin |= verdict > 0;
            }
        }

        // The walk ends at the end of the chain or at a throwable that reports itself as its own
        // cause.
        for (Throwable t = event.getThrowable(), last = null; t != null && t != last; last = t, t = t.getCause()) {
            if (!t.getClass().getName().startsWith(MIXIN_PACKAGE)) {
                continue;
            }
            int verdict = owners(t.getMessage());
            if (verdict < 0) {
                return false;
            }
            foreignMixin |= verdict > 0;
        }
        return foreignMixin;
    }

    /**
     * Classify one mixin failure's owner information.
     *
     * @return {@code -1} if any implicated owner's id starts with {@code nero},
     *         {@code 1} if it names only other mods, {@code 0} if it names no owner at all.
     */
    private static int owners(String message) {
        if (message == null || message.isEmpty()) {
            return 0;
        }
        boolean any = false;
        // Both patterns are tried. For example, "from mod foo" with "nerospace.mixins.json" still
        // gives -1, because the config names a Weldedor id.
        for (Pattern pattern : new Pattern[] {FROM_MOD, CONFIG}) {
            Matcher m = pattern.matcher(message);
            while (m.find()) {
                any = true;
                // Lower-casing first means ids such as "NeroSpace" also count as Weldedor.
                if (m.group(1).toLowerCase(Locale.ROOT).startsWith("nero")) {
                    return -1;
                }
            }
        }
        return any ? 1 : 0;
    }
}
