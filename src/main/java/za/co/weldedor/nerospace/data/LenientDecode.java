package za.co.weldedor.nerospace.data;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import za.co.weldedor.nerospace.NerospaceCommon;

/**
 * Shared classification for lenient decoding of persisted enum / registry values.
 *
 * <p>The policy: <b>two distinct cases, never silently merged.</b>
 *
 * <ul>
 *   <li><b>Never set</b> - no saved value (null or blank). The default is the right
 *       answer and nothing is logged.</li>
 *   <li><b>Saved, but not recognized</b> - a non-blank saved value that no longer
 *       resolves. The default is substituted and this IS logged - once per field - so
 *       the operator can explain the change while saving keeps working.</li>
 * </ul>
 *
 * <p>Call shape at every decode site:
 * {@code if (LenientDecode.unknownSaved(raw, enumByName(raw) == null)) LenientDecode.warnOnce("field");}
 */
public final class LenientDecode {

    /**
     * A concurrent set, so warnOnce can run on several threads. add returns true only for the
     * first caller of each field, which is what keeps the log to one line per field.
     */
    private static final Set<String> WARNED =
            java.util.concurrent.ConcurrentHashMap.newKeySet();

    private LenientDecode() {}

    /**
     * True when {@code raw} is a saved value that no longer resolves ({@code recognized}
     * false). Blank / null is "never set" and returns false by contract - the caller
     * substitutes the default and stays silent.
     */
    public static boolean unknownSaved(final String raw, final boolean recognized) {
        // Whitespace-only counts as blank, e.g. "  " is treated as never set and is not reported.
        return raw != null && !raw.isBlank() && !recognized;
    }

    /**
     * Logs a stale-save substitution once per field for the process lifetime. Repeats
     * are expected (every decode of an older save) and each one would re-state a line
     * the operator has already read.
     */
    public static void warnOnce(final String field) {
        // A null or blank field name is never logged and never recorded.
        if (field != null && !field.isBlank() && WARNED.add(field)) {
            NerospaceCommon.LOGGER.warn(
                    "[Nerospace] Ignored an unknown saved {} value and kept the default. "
                            + "Further values of this field are not logged.", field);
        }
    }
}
