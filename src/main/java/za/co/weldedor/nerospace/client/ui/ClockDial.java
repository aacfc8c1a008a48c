package za.co.weldedor.nerospace.client.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.client.sky.SkyProfile;
import za.co.weldedor.nerospace.world.planet.DaylightCurve;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * The HUD clock dial. Its geometry and drawing live here so every caller shares one axis.
 *
 * <p>The dial is geometric: phase 0 sits at three o&rsquo;clock and phase runs anticlockwise, so
 * the lit half (phase 0..0.5) is always the top semicircle, with noon at the top, sunrise at three
 * and sunset at nine. The daylight curve only weights the face tint, never the hand&rsquo;s
 * position.</p>
 *
 * <p>Coordinates are GUI-space pixels; the caller supplies the top-left of a {@link #size}
 * square.</p>
 */
public final class ClockDial {
    /** Dial palette. */
    public static final int INK = 0xFF05080D;
    public static final int TROUGH = 0xFF0B1119;
    public static final int TITLE = 0xFFD6ECFF;
    public static final int BAD = 0xFFF06060;
    public static final int VALUE = 0xFFB9C6D4;

    /** {@code Component} keys for the window labels. */
    public static final String EARTHRISE = "hud.nerospace.clock.earthrise";
    public static final String TWILIGHT = "hud.nerospace.clock.twilight";
    public static final String ECLIPSE = "hud.nerospace.clock.eclipse";

    /**
     * One time-window painted on the dial's rim; its label key names the phase while the hand is
     * over it. {@code dotted} windows are drawn as a per-pixel checker instead of a solid band.
     * The four-argument form labels an eclipse-coloured ({@link #BAD}) window as an eclipse and
     * leaves any other unlabelled.
     */
    public record Window(double from, double to, int argb, boolean dotted, @Nullable String labelKey) {
        public Window(double from, double to, int argb, boolean dotted) {
            // Only an exact BAD colour gets the eclipse label. Any other colour, even a near
            // match, stays unlabelled.
            this(from, to, argb, dotted, argb == BAD ? ECLIPSE : null);
        }

        public boolean contains(double phase) {
            double p = DaylightCurve.wrap(phase);
            // The window is half-open, [from, to). When from > to it wraps through phase 0, so
            // (0.95, 0.05) holds 0.97 and 0.02 but not 0.05. When from == to it holds nothing.
            return from <= to ? p >= from && p < to : p >= from || p < to;
        }
    }

    private record FaceKey(int r, int accent, @Nullable DaylightCurve curve, List<Window> windows) {
    }

    /** The static face depends only on (radius, accent, curve, windows), so it is rasterised once
     * per distinct key and replayed each frame; the hand is drawn on top. Access-ordered and capped
     * at {@link #FACE_CACHE} entries, so the least recently used face is evicted. */
    private static final int FACE_CACHE = 32;
    /**
     * The access-order flag is true, so get() also reorders the map. That is why lookups are
     * synchronized as well as writes.
     */
    private static final Map<FaceKey, int[]> FACES =
        new LinkedHashMap<>(16, 0.75F, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<FaceKey, int[]> eldest) {
                // Evicts once a 33rd face arrives, which keeps 32 faces.
                return size() > FACE_CACHE;
            }
        };

    private ClockDial() {}

    /** The sun&rsquo;s tip colour: the first sun body of the profile, opaque. Plain white when there
     * is no profile or no sun. */
    public static int sunArgb(@Nullable SkyProfile profile) {
        return (profile == null || profile.sun().isEmpty())
            ? 0xFFFFFFFF
            : 0xFF000000 | SkyProfile.rgb(profile.sun().get(0).color());
    }

    /** Side length in px of a dial of radius {@code r}. */
    public static int size(int r) {
        // The size is even, so the centre falls between pixels. For example, r = 7 gives a 16px
        // square.
        return 2 * r + 2;
    }

    /** The dial&rsquo;s (sub-pixel) centre, shared by every consumer. */
    public static double centre(int r) {
        // For r = 7 the size is 16 and the centre is 7.5, so the dial is symmetric about the pixel
        // seam.
        return (size(r) - 1) / 2.0;
    }

    /**
     * The face cell under {@code (px, py)} mapped back to a phase. The angle is measured
     * anticlockwise from three o&rsquo;clock on a y-down grid, so the right side is phase 0, the top
     * 0.25 and the left 0.5. The inverse of {@link #handPixel}.
     */
    public static double phaseAt(int px, int py, int r) {
        double c = centre(r);
        // The y difference is negated to turn the y-down grid into a y-up angle. Without it the
        // top cell would read 0.75 instead of 0.25.
        return DaylightCurve.wrap(Math.atan2(-(py - c), px - c) / (2 * Math.PI));
    }

    /** Whole-px centre of the hand at phase {@code phase}, length {@code t} px (0 = centre). */
    public static int[] handPixel(int r, double phase, double t) {
        double c = centre(r);
        double a = 2 * Math.PI * phase;
        // Subtracting the sine term puts phase 0.25 above the centre. For r = 7, phase 0.25 and t
        // = 5 this gives (round 7.5, round 2.5) = (8, 3).
        return new int[]{(int) Math.round(c + Math.cos(a) * t), (int) Math.round(c - Math.sin(a) * t)};
    }

    /** Whole-px tip of the hand: the read point, just inside the rim. */
    public static int[] tip(int r, double phase) {
        // Stopping at r - 2 keeps the tip off the one-pixel INK rim and on the window ring.
        return handPixel(r, phase, r - 2);
    }

    /**
     * Draws the clock dial at GUI-space {@code (x, y)}: the cached face, then a 1px hand from the
     * centre to just inside the rim (skipped when {@code fixed}), then a {@code sunArgb} pip at the
     * tip. {@code windows} may be empty; a null {@code curve} fills the face by pure geometry.
     */
    public static void draw(
        GuiGraphicsExtractor g,
        int x,
        int y,
        int r,
        double phase,
        int accent,
        int sunArgb,
        boolean fixed,
        List<Window> windows,
        @Nullable DaylightCurve curve
    ) {
        int s = size(r);
        int[] runs = face(r, accent, curve, windows);
        for (int i = 0; i < runs.length; i += 4) {
            // Each run is one pixel row, so its height is always 1.
            g.fill(x + runs[i], y + runs[i + 1], x + runs[i] + runs[i + 2], y + runs[i + 1] + 1, runs[i + 3]);
        }

        // Hand: centre to just inside the rim, 1px wide.
        if (!fixed) {
            // Neighbouring t values can round to the same pixel. That only overdraws the same
            // pixel in the same colour.
            for (int t = 0; t <= r - 2; t++) {
                int[] p = handPixel(r, phase, t);
                g.fill(x + p[0], y + p[1], x + p[0] + 1, y + p[1] + 1, TITLE);
            }
        }
        int[] tip = tip(r, phase);
        // A small pip at the read point: 1px on the small dial, 2px on the big one, kept inside
        // the dial square.
        int dot = r >= 5 ? 2 : 1;
        // (dot - 1) / 2 is 0 for both pip sizes, so the pip grows right and down from the tip. The
        // clamp keeps it in [0, s - dot]; with s = 16, dot = 2 and tip x = 15, it lands at x 14.
        int tx = Math.min(s - dot, Math.max(0, tip[0] - (dot - 1) / 2));
        int ty = Math.min(s - dot, Math.max(0, tip[1] - (dot - 1) / 2));
        g.fill(x + tx, y + ty, x + tx + dot, y + ty + dot, sunArgb);
    }

    /** The cached static face for (r, accent, curve, windows) as a run-length-encoded list of
     * horizontal fills {@code [x, y, width, argb]} (skipping transparent cells), ready to replay
     * each frame. */
    private static int[] face(int r, int accent, @Nullable DaylightCurve curve,
                              List<Window> windows) {
        // The lookup uses the caller's list as given. Record equality compares list contents, so
        // it still matches a stored copy.
        synchronized (FACES) {
            int[] cached = FACES.get(new FaceKey(r, accent, curve, windows));
            if (cached != null) return cached;
        }
        // Rasterising happens outside the lock, so two threads may build the same face. Equal keys
        // give identical runs, and the later put simply replaces the earlier one.
        int[] pixels = facePixels(r, accent, curve, windows);
        int s = size(r);
        // This is the worst case, where every cell is its own run. The array is trimmed to n
        // afterwards.
        int[] out = new int[s * s * 4];
        int n = 0;
        for (int py = 0; py < s; py++) {
            int px = 0;
            while (px < s) {
                int col = pixels[py * s + px];
                int end = px + 1;
                while (end < s && pixels[py * s + end] == col) end++;
                // Only cells outside the dial are left 0. Rim and plate colours come from INK or
                // mix(), which are opaque.
                if (col != 0) {
                    out[n++] = px;
                    out[n++] = py;
                    out[n++] = end - px;
                    out[n++] = col;
                }
                px = end;
            }
        }
        int[] runs = Arrays.copyOf(out, n);
        synchronized (FACES) {
            // The key stores a copy of the windows, so later changes to the caller's list cannot
            // break the stored entry's key.
            FACES.put(new FaceKey(r, accent, curve, List.copyOf(windows)), runs);
        }
        return runs;
    }

    /**
     * The static face as an ARGB grid (0 = transparent): an {@link #INK} rim ring around a plate
     * tinted toward {@code accent} by how lit each phase is, with the windows painted on the ring
     * just inside the rim. A null {@code curve} lights the top half fully and the bottom not at all.
     */
    static int[] facePixels(
        int r,
        int accent,
        @Nullable DaylightCurve curve,
        List<Window> windows
    ) {
        int s = size(r);
        double c = centre(r);
        int[] out = new int[s * s];
        for (int py = 0; py < s; py++) {
            for (int px = 0; px < s; px++) {
                double d = Math.hypot(px - c, py - c);
                // The cell test uses the distance from the sub-pixel centre, so the disc is
                // symmetric on the even-sized grid.
                if (d > r) continue; // outside the dial: transparent
                int ink;
                // This is the outermost band, r - 1 < d <= r, which is one pixel wide.
                if (d > r - 1) {
                    ink = INK; // rim ring only
                } else {
                    double phi = phaseAt(px, py, r);
                    // Curve values are clamped, so a curve outside 0..1 cannot overshoot the tint.
                    double lit = curve == null ? (phi < 0.5 ? 1.0 : 0.0) : DaylightCurve.clamp01(curve.at(phi));
                    // The tint reaches at most 40% of the way from TROUGH to accent, at full
                    // light.
                    ink = mix(TROUGH, accent, (float) (0.4 * lit));
                    // The window band is r - 2 < d <= r - 1, just inside the rim.
                    if (d > r - 2) {
                        // Windows sit on the ring inside the rim; later windows paint over earlier
                        // ones. Dotted windows are a per-pixel checker, the rest an opaque band.
                        for (Window w : windows) {
                            if (!w.contains(phi)) continue;
                            if (w.dotted()) {
                                // + binds tighter than &, so this tests the parity of px + py.
                                // Skipped cells keep the plate tint or an earlier window's colour.
                                if ((px + py & 1) == 0) ink = w.argb();
                            } else {
                                ink = w.argb();
                            }
                        }
                    }
                }
                out[py * s + px] = ink;
            }
        }
        return out;
    }

    /**
     * The windows a planet paints on its dial: the profile's eclipse (dotted) first, then the fixed
     * per-planet ones. A {@code null} profile contributes no eclipse.
     */
    public static List<Window> windowsFor(@Nullable PlanetDefinition planet,
                                          @Nullable SkyProfile profile) {
        List<Window> out = new ArrayList<>();
        // The eclipse goes first, so per-planet windows paint over it on the ring. In phaseKey it
        // still wins the label, because the first labelled match is taken.
        if (profile != null) {
            profile.eclipse().ifPresent(
                e -> out.add(new Window(e.phaseStart(), e.phaseEnd(), BAD, true, ECLIPSE)));
        }
        if (planet == Planets.LUNA) {
            out.add(new Window(0.78, 0.86, VALUE, false, EARTHRISE));
        } else if (planet == Planets.GLACIRA) {
            out.add(new Window(0.95, 0.05, VALUE, false, TWILIGHT)); // wraps through phase 0
            out.add(new Window(0.45, 0.55, VALUE, false, TWILIGHT));
        }
        // The list handed out cannot be modified, which keeps face-cache keys stable.
        return List.copyOf(out);
    }

    /**
     * Names the phase: the first labelled {@link Window} under it owns the label, otherwise the
     * quadrant word.
     */
    public static String phaseKey(double phase, List<Window> windows) {
        double p = DaylightCurve.wrap(phase);
        for (Window w : windows) {
            // Labels go to the first match, while painting lets the last window win.
            if (w.labelKey() != null && w.contains(p)) {
                return w.labelKey();
            }
        }
        // The fallback bands are sunrise [0.95, 0.05) wrapping through 0, day up to 0.45, sunset
        // [0.45, 0.55), and night for the rest.
        if (p < 0.05 || p >= 0.95) return "hud.nerospace.clock.sunrise";
        if (p < 0.45) return "hud.nerospace.clock.day";
        if (p < 0.55) return "hud.nerospace.clock.sunset";
        return "hud.nerospace.clock.night";
    }
    static int mix(int a, int b, float t) {
        int ar = a >> 16 & 0xFF, ag = a >> 8 & 0xFF, ab = a & 0xFF;
        // Alpha is ignored. With t in 0..1 each channel stays in 0..255. For example, 11 toward
        // 200 at t = 0.4 gives 86.6, which rounds to 87.
        int r = Math.round(ar + ((b >> 16 & 0xFF) - ar) * t);
        int gg = Math.round(ag + ((b >> 8 & 0xFF) - ag) * t);
        int bl = Math.round(ab + ((b & 0xFF) - ab) * t);
        // The result is always opaque, whatever the inputs' alpha.
        return 0xFF000000 | (r << 16) | (gg << 8) | bl;
    }
}
