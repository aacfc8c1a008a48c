package za.co.weldedor.nerospace.client.ui;

/**
 * Pure layout + collision maths for the space-HUD stack, in GUI-space pixels, with no game classes.
 * Readout lines stack upward from the bar; the clock dial sits above the top line.
 */
public final class HudLayout {
    /** A readout&rsquo;s icon size. */
    public static final int ICON = 16;
    /** The meter bar&rsquo;s width. */
    public static final int BAR_W = 80;
    /** The meter bar&rsquo;s height. */
    public static final int BAR_H = 6;
    /** The vertical step between readout lines. */
    public static final int LINE_PITCH = 10;
    /** A line&rsquo;s height. */
    public static final int LINE_H = 9;
    /** The maximum number of readout lines. */
    public static final int MAX_LINES = 5;
    /** How far a line&rsquo;s text starts left of the bar. */
    public static final int GLYPH_LEFT = 10;
    /** The gap between the top line and the dial. */
    public static final int DIAL_GAP = 2;

    private HudLayout() {}

    /**
     * The anchor&rsquo;s x: just right of the hotbar, pulled left if needed so the readout column
     * still fits inside the GUI&rsquo;s right edge.
     */
    public static int anchorX(int guiWidth) {
        // 99 is the icon, gap and bar: 16 + 3 + 80. On a 427px GUI this picks min(308, 326) = 308.
        int totalW = 99;
        return Math.min(guiWidth / 2 + 91 + 4, guiWidth - totalW - 2);
    }

    /** The anchor&rsquo;s y, measured up from the bottom of the GUI. */
    public static int anchorY(int guiHeight) {
        return guiHeight - 19;
    }

    /** The meter bar&rsquo;s left x, right of the icon. */
    public static int barX(int x) {
        return x + ICON + 3;
    }

    /** The meter bar&rsquo;s top edge, vertically centred on the icon. */
    public static int barY(int y) {
        // 16 / 2 - 6 / 2 = 5, so the bar sits 5px below the anchor.
        return y + ICON / 2 - BAR_H / 2;
    }

    /** The top edge of readout line {@code k}; line 0 sits just above the bar and each higher line
     * adds {@link #LINE_PITCH}. */
    public static int lineY(int y, int k) {
        // Lines are 9 tall on a 10px pitch, so line 0 ends at barY - 1 with a 1px gap between
        // lines.
        return barY(y) - LINE_PITCH * (k + 1);
    }

    /** The clock dial&rsquo;s radius for GUI scale {@code scale}. */
    public static int dialRadius(int scale) {
        return scale >= 2 ? 15 : 7;
    }

    /** The clock dial&rsquo;s {@code [x, y, w, h]} rect, {@link #DIAL_GAP} above the top line. */
    public static int[] dial(int x, int y, int scale) {
        int size = ClockDial.size(dialRadius(scale));
        // Index 4 is the fifth line slot, MAX_LINES - 1. The dial sits above all five slots
        // whether or not they are drawn. At scale 2 it is 32px square.
        return new int[] {x, lineY(y, 4) - DIAL_GAP - size, size, size};
    }

    /**
     * Where the phase word sits: right of the dial, vertically centred on it, when
     * {@code textWidth} fits inside the GUI&rsquo;s right edge; otherwise above the dial, clamped
     * into the GUI horizontally.
     */
    public static int[] phaseLabel(int x, int y, int scale, int textWidth, int guiWidth) {
        int[] d = dial(x, y, scale);
        int lx = d[0] + d[2] + 4;
        if (lx + textWidth <= guiWidth - 2) {
            // This assumes 8px-tall text when centring on the dial.
            return new int[] {lx, d[1] + (d[3] - 8) / 2, textWidth, LINE_H};
        }
        // max runs last, so text wider than the GUI is pinned to x 2 and runs off the right edge.
        int ax = Math.max(2, Math.min(d[0], guiWidth - 2 - textWidth));
        return new int[] {ax, d[1] - LINE_H - 2, textWidth, LINE_H};
    }

    /**
     * Line {@code k}&rsquo;s rect: from {@link #GLYPH_LEFT} left of the bar to the GUI&rsquo;s
     * right edge.
     */
    public static int[] line(int x, int y, int k, int guiWidth) {
        int lx = barX(x) - GLYPH_LEFT;
        // The width runs to the GUI's right edge, so a line claims the full strip for overlap
        // tests.
        return new int[] {lx, lineY(y, k), guiWidth - lx, LINE_H};
    }

    /** Whether two {@code [x, y, w, h]} GUI-px rects overlap. */
    public static boolean overlaps(int[] a, int[] b) {
        // The comparisons are strict, so rects that only share an edge do not overlap.
        return a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3] && b[1] < a[1] + a[3];
    }
}
