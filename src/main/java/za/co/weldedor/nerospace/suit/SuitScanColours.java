package za.co.weldedor.nerospace.suit;

/**
 * Scanner mark colours: picked by registry path, else taken from the
 * block's map colour, else a default.
 */
public final class SuitScanColours {

    /** Cyan, shown only when neither the path nor the map colour is usable. */
    public static final int DEFAULT = 0x55FFEE;

    /**
     * Registry-path substring &rarr; colour; the first matching entry wins.
     */
    private static final String[] FAMILY = {
            "ancient_debris", "netherite", "diamond", "emerald", "lapis",
            "redstone", "gold", "copper", "iron", "coal", "quartz", "amethyst",
            "nerosium", "nerosteel", "cindrite", "glacite", "titanium", "voidglass",
            "uranium", "clathrate", "helium", "deuterium", "oxidant", "methane",
    };
    /**
     * COLOUR[i] belongs to FAMILY[i], so both arrays must keep the same length and order. Matching
     * is by substring, so a name that contains another must be listed before it.
     */
    private static final int[] COLOUR = {
            0xA0664B, 0xA0664B, 0x4AEDD9, 0x17DD62, 0x3D6BFF,
            0xFF2A2A, 0xFCEE4B, 0xE77C56, 0xE0B48E, 0x9A9A9A,
            0xF2ECE2, 0xB98CF2,
            0xB04DFF, 0xA8BCCF, 0xFF6A2A, 0x9AE8FF, 0xD5DCE8, 0x7A5CFF,
            0x7CFF4E, 0xC9F4FF, 0xFFF2A0, 0xB5D8FF, 0xFFB0E0, 0xD2F7C8,
    };

    private SuitScanColours() {}

    public static int of(String path, int mapColour) {
        if (path != null) {
            for (int i = 0; i < FAMILY.length; i++) {
                if (path.contains(FAMILY[i])) return COLOUR[i];
            }
        }
        // Only a positive map colour is used, masked to 24 bits. Zero, negative or grey values
        // fall back to DEFAULT.
        return mapColour > 0 && !grey(mapColour) ? mapColour & 0xFFFFFF : DEFAULT;
    }

    /** True for grey/black/white map colours, which read as no colour at all. */
    static boolean grey(int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        // A channel spread under 32 reads as grey. For example, 0x808890 spans 144 minus 128,
        // which is 16, so it is grey.
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 32;
    }
}
