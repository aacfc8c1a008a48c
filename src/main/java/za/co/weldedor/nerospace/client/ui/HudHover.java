package za.co.weldedor.nerospace.client.ui;

/**
 * Hover hit-testing for the space HUDs, built on the {@link HudLayout} geometry.
 *
 * <p>Every rect is in GUI pixels, top-left + size ({@code [x, y, w, h]}).</p>
 */
public final class HudHover {
    /** The weather cells&rsquo; box size in GUI px. */
    public static final int WEATHER_CELLS_W = 19;
    public static final int WEATHER_CELLS_H = 6;

    private HudHover() {}

    /** The hover rect of the whole oxygen readout: from the anchor through the bar&rsquo;s right
     * edge, and from the top of line 0 down to the bar&rsquo;s bottom edge. */
    public static int[] oxygenReadout(int anchorX, int anchorY) {
        int top = HudLayout.lineY(anchorY, 0);
        // The +1 adds one pixel below the bar. For anchorY 100, barY is 105, the top is 95 and the
        // height is 112 - 95 = 17.
        int bottom = HudLayout.barY(anchorY) + HudLayout.BAR_H + 1;
        // The right edge is barX + 81, one pixel past the bar.
        int right = HudLayout.barX(anchorX) + HudLayout.BAR_W + 1;
        return new int[] {anchorX, top, right - anchorX, bottom - top};
    }

    /** The weather cells&rsquo; box on the line at {@code lineY}. */
    public static int[] weatherCells(int cellX, int lineY) {
        return new int[] {cellX, lineY + 1, WEATHER_CELLS_W, WEATHER_CELLS_H};
    }

    /** {@code amount} as a rounded percent of {@code capacity}, clamped to 0..100. Zero or
     * negative capacity reads 0. */
    public static int percent(int amount, int capacity) {
        if (capacity <= 0) return 0;
        int clamped = Math.max(0, Math.min(capacity, amount));
        // For example, 1 of 3 gives 33 and 2 of 3 gives 67. An amount above capacity reads 100.
        return (int) Math.round(clamped * 100.0 / capacity);
    }

    /** A weather intensity as a percent, clamped to 0..1 first; non-finite reads 0. */
    public static int weatherPercent(float intensity) {
        if (!Float.isFinite(intensity)) return 0;
        float clamped = Math.max(0F, Math.min(1F, intensity));
        // NaN and both infinities have already returned 0, so the clamp only sees finite values.
        return Math.round(clamped * 100F);
    }

    /**
     * Scales one coordinate axis of a raw screen pixel position to GUI space. Returns {@code NaN}
     * when {@code screenPixels} is not positive or {@code raw} is not finite, so callers can gate
     * on it.
     */
    public static double toGui(double raw, int screenPixels, int guiPixels) {
        if (screenPixels <= 0 || !Double.isFinite(raw)) return Double.NaN;
        // For example, raw 960 on a 1920px screen axis with 480 GUI px gives 240.
        return raw * guiPixels / screenPixels;
    }

    /**
     * A plain rect hit-test in GUI pixels, half-open (the right/bottom edges are outside), so two
     * abutting rects never both claim a seam pixel.
     */
    public static boolean contains(int x, int y, int w, int h, double mx, double my) {
        // Every comparison with NaN is false, so a NaN from toGui never registers a hit.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** {@link #contains} on an {@code [x, y, w, h]} rect; false for a null or short array. */
    public static boolean contains(int[] rect, double mx, double my) {
        return rect != null && rect.length >= 4 && contains(rect[0], rect[1], rect[2], rect[3], mx, my);
    }
}
