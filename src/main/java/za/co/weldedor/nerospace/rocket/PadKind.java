/*
 * Pad kinds read from saved names, ignoring case and surrounding spaces; null or unknown names
 * fall back to LAUNCH_PAD.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.Locale;

import za.co.weldedor.nerospace.data.LenientDecode;

public enum PadKind {
    LAUNCH_PAD,
    DOCK,
    POD;

    public static PadKind byName(String name) {
        if (name == null) return LAUNCH_PAD;
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            // Whether to warn is left to LenientDecode; the fallback is returned either way.
            if (LenientDecode.unknownSaved(name, false))
                LenientDecode.warnOnce("pad kind");
            return LAUNCH_PAD;
        }
    }

    public boolean selectable() {
        return this != POD;
    }
}
