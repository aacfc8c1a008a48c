package za.co.weldedor.nerospace.client.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.client.sky.SkyProfile;
import za.co.weldedor.nerospace.client.sky.SkyProfiles;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.DaylightCurve;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Shared drawer for planet cards: the full size (96×56) and the compact
 * left-rail size (64×32) both draw through here.
 *
 * <p>Layout (full size, y from card top): sky strip with the accent rule
 * beneath it, then hazard glyph, name and clock dial; gravity and suit
 * caption; weather name and meter; chosen pad. Compact keeps the glyph,
 * name, dial, gravity and a single weather swatch.
 */
public final class PlanetCard {
    public static final int W = 96;
    public static final int H = 56;
    public static final int COMPACT_W = 64;
    public static final int COMPACT_H = 32;

    // Palette shared by every surface.
    private static final int HULL = 0xFF0D1119;    // card body
    private static final int TROUGH = 0xFF0B1119;  // unlit meter pips
    private static final int TITLE = 0xFFD6ECFF;   // names
    private static final int SUBTLE = 0xFF8DA0B4;  // muted labels, locked names
    private static final int VALUE = 0xFFB9C6D4;   // gravity
    private static final int LABEL = 0xFFCFE7FF;   // chosen pad
    private static final int IDLE_BORDER = 0xFF2E4A5A;
    private static final int TIER_BORDER = 0xFF262B33;
    private static final int GATE_BORDER = 0xFF582D70;
    private static final int SAFE = 0xFF54D46A;    // hazard-free glyph
    private static final int TIER1 = 0xFF8FD3FF;   // suit caption, no hazard
    private static final int TIER2 = 0xFFF5C542;

    private PlanetCard() {}

    /** Bounds test for a card at the given size. */
    public static boolean hit(int x, int y, boolean compact, double mx, double my) {
        // Half-open test over the card body only. The border and gutter marks lie outside it and
        // never count as hits.
        int w = compact ? COMPACT_W : W;
        int h = compact ? COMPACT_H : H;
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** @param compact the left-rail size: 64×32 */
    public static void draw(GuiGraphicsExtractor g, Font font, int x, int y, PlanetCardData d,
                            boolean compact, boolean hovered, long nowMs) {
        int w = compact ? COMPACT_W : W;
        int h = compact ? COMPACT_H : H;
        int accent = PlanetAccents.of(d.dimension());

        // The border fills a rectangle 2px larger on every side, and the hull fill then covers the
        // inside, so only a 2px frame is left. Drawing the hull first would let the border cover
        // the card.
        border(g, x, y, w, h, d.state(), accent, hovered);
        g.fill(x, y, x + w, y + h, HULL);

        // Sky strip with the accent rule beneath it.
        int strip = compact ? 8 : 12;
        skyStrip(g, x, y, w, strip, d, accent, nowMs);

        boolean locked = d.state() == PlanetCardData.State.LOCKED_TIER
                || d.state() == PlanetCardData.State.LOCKED_GATE;
        int nameColour = d.state() == PlanetCardData.State.SELECTED ? 0xFFFFFFFF : TITLE;

        if (compact) {
            // Left rail: hazard glyph + name + dial, then gravity and a weather swatch.
            glyph(g, x + 1, y + 9, d, locked);
            // The name is capped at 44px, running from x+10 to x+54, where the radius-3 dial is
            // centred.
            text(g, font, ellipsis(font, nameLine(d), COMPACT_W - 20), x + 10, y + 9,
                    locked ? SUBTLE : nameColour);
            if (d.hasDayLength()) {
                dial(g, x + COMPACT_W - 10, y + 9, 3, d, accent);
            }
            // Locale.ROOT fixes the decimal separator as a dot, so 1.5 prints as "1.50g".
            text(g, font, Component.literal(String.format(Locale.ROOT, "%.2fg", d.gravity())),
                    x + 3, y + 21, VALUE);
            if (d.weatherNow() != WeatherEvent.NONE) {
                g.fill(x + 40, y + 22, x + 46, y + 28, weatherTint(d.weatherNow()));
            }
            if (d.state() == PlanetCardData.State.SELECTED) {
                selectedMarks(g, x, y, h, accent);
            }
        } else {
            // Line 1 — glyph, name and clock dial, then gravity.
            glyph(g, x + 4, y + 15, d, locked);
            // The name is capped at 60px, running from x+16 to x+76, short of the radius-5 dial
            // centred at x+82.
            text(g, font, ellipsis(font, nameLine(d), W - 36), x + 16, y + 15,
                    locked ? SUBTLE : nameColour);
            if (d.hasDayLength()) {
                dial(g, x + W - 14, y + 14, 5, d, accent);
            }
            text(g, font, Component.literal(String.format(Locale.ROOT, "%.2f g", d.gravity())),
                    x + 3, y + 27, VALUE);

            // Line 2 — status row: suit caption + weather meter + pad line.
            text(g, font, Component.translatable(PlanetCardData.suitKey(
                            true, d.hazard(), d.needsRadLining(), d.requiredSuit())),
                    x + 46, y + 27,
                    d.hazard() == Hazard.NONE && !d.needsRadLining() ? TIER1 : TIER2);
            if (d.weatherNow() == WeatherEvent.NONE) {
                text(g, font, Component.translatable("weather.nerospace.none"),
                        x + 3, y + 37, SUBTLE);
            } else {
                text(g, font, ellipsis(font, weatherName(d.weatherNow()), 62), x + 3, y + 37,
                        weatherTint(d.weatherNow()));
                // Intensity is rounded to 0–4 lit pips. 0.6 gives 2.4, so 2 pips; 0.625 gives 2.5,
                // so 3. Values above 1 light all four and negatives light none.
                int lit = Math.round(d.weatherIntensity() * 4f);
                for (int i = 0; i < 4; i++) {
                    // Pips sit at x+70, 76, 82 and 88 and are 4px wide, so the last ends at x+92
                    // inside the 96px card.
                    int cx = x + 70 + i * 6;
                    g.fill(cx, y + 38, cx + 4, y + 42, i < lit ? weatherTint(d.weatherNow()) : TROUGH);
                }
            }
            Component pad = d.chosenPad().orElse(null);
            if (pad != null) {
                text(g, font, ellipsis(font, pad, W - 6), x + 3, y + 47, LABEL);
            } else {
                text(g, font, ellipsis(font, Component.translatable("gui.nerospace.card.no_pad"),
                        W - 6), x + 3, y + 47, SUBTLE);
            }

            // Selected: bottom-centre mark.
            if (d.state() == PlanetCardData.State.SELECTED) {
                // A 4px mark centred on the bottom edge, covering the last 2 rows.
                g.fill(x + w / 2 - 2, y + h - 2, x + w / 2 + 2, y + h, accent);
            }
        }

        // Locked cards are dimmed as a whole.
        if (locked) {
            // Drawn after all content so the glyph, text and meter are dimmed too. It lays the
            // hull colour at alpha 0x80 over the whole card.
            g.fill(x, y, x + w, y + h, 0x800D1119);
        }
        if (d.state() == PlanetCardData.State.HERE) {
            // The wash covers only the sky strip, behind the "here" label drawn next.
            g.fill(x, y, x + w, y + strip, 0xA00D1119);
            text(g, font, Component.translatable("gui.nerospace.card.here"),
                    x + 2, y + (compact ? 0 : 2), SUBTLE);
        }
    }

    /** Accent markers for a selected compact card: a left chevron in the
     *  gutter and a tick below the clock dial. */
    private static void selectedMarks(GuiGraphicsExtractor g,
                                      int x, int y, int h, int accent) {
        int cy = y + h / 2;
        // Three columns, 7, 5 and 3px tall and centred on the card's mid-height, form a
        // right-pointing chevron in the gutter left of the 2px border.
        g.fill(x - 6, cy - 3, x - 5, cy + 4, accent);
        g.fill(x - 5, cy - 2, x - 4, cy + 3, accent);
        g.fill(x - 4, cy - 1, x - 3, cy + 2, accent);
        int cx = x + COMPACT_W - 10;
        // H is the full-size height 56, so the tick's base sits 27px below the card top. The marks
        // form a small check rising up and to the right from cx.
        int by = y + H - 29;
        g.fill(cx, by - 2, cx + 1, by - 1, accent);
        g.fill(cx + 1, by - 1, cx + 2, by, accent);
        g.fill(cx + 2, by - 2, cx + 3, by - 1, accent);
        g.fill(cx + 3, by - 3, cx + 4, by - 2, accent);
        g.fill(cx + 4, by - 4, cx + 5, by - 3, accent);
        g.fill(cx + 5, by - 5, cx + 6, by - 4, accent);
    }

    /** Tooltip lines for a planet card. */
    public static List<Component> tooltip(PlanetCardData d) {
        return tooltip(d, false);
    }

    /** @param selectionHints adds a line telling whether a click selects the planet */
    public static List<Component> tooltip(PlanetCardData d, boolean selectionHints) {
        List<Component> lines = new ArrayList<>();
        lines.add(d.name());
        Component reason = switch (d.state()) {
            case LOCKED_TIER -> Component.translatable("gui.nerospace.card.tier_tooltip",
                    d.requiredTier());
            case LOCKED_GATE -> Component.translatable("gui.nerospace.card.gate_tooltip");
            case HERE -> selectionHints
                    ? Component.translatable("gui.nerospace.dest.reason.here")
                    : Component.translatable("gui.nerospace.card.here");
            default -> null;
        };
        if (reason != null) {
            // With hints on, a lock or "here" reason is wrapped in the can't-select line in gold.
            // SELECTED and AVAILABLE have no reason and get a select hint instead.
            lines.add(selectionHints
                    ? Component.translatable("gui.nerospace.dest.cant_select", reason)
                            .withStyle(ChatFormatting.GOLD)
                    : reason);
        } else if (selectionHints) {
            lines.add(d.state() == PlanetCardData.State.SELECTED
                    ? Component.translatable("gui.nerospace.card.selected")
                            .withStyle(ChatFormatting.GREEN)
                    : Component.translatable("gui.nerospace.card.click_select")
                            .withStyle(ChatFormatting.AQUA));
        }
        // The two trailing spaces separate gravity from the appended suit caption.
        lines.add(Component.literal(String.format(Locale.ROOT, "%.2f g  ", d.gravity()))
                .append(Component.translatable(PlanetCardData.suitKey(
                        true, d.hazard(), d.needsRadLining(), d.requiredSuit()))));
        lines.add(Component.translatable("gui.nerospace.card.weather",
                d.weatherNow() == WeatherEvent.NONE
                        ? Component.translatable("weather.nerospace.none")
                        : weatherName(d.weatherNow()),
                HudHover.weatherPercent(d.weatherIntensity())));
        lines.add(d.chosenPad().orElse(Component.translatable("gui.nerospace.card.no_pad")));
        return lines;
    }

    /** Line 1's text: locked cards show the lock reason instead of the name. */
    private static Component nameLine(PlanetCardData d) {
        return switch (d.state()) {
            case LOCKED_TIER -> Component.translatable("gui.nerospace.card.tier", d.requiredTier());
            case LOCKED_GATE -> Component.translatable("gui.nerospace.card.gate");
            default -> d.name();
        };
    }

    private static Component weatherName(WeatherEvent e) {
        // Locale.ROOT keeps the key ASCII in every locale. Under a Turkish locale, toLowerCase
        // would turn 'I' into a dotless i.
        return Component.translatable("weather.nerospace." + e.name().toLowerCase(Locale.ROOT));
    }

    /** State treatment: a solid 2px border, accent when selected or hovered
     *  (selected adds a light inner ring), idle otherwise; locked states get
     *  a dotted border in their own colour. */
    private static void border(GuiGraphicsExtractor g, int x, int y, int w, int h,
                               PlanetCardData.State state, int accent, boolean hovered) {
        int c = switch (state) {
            case LOCKED_TIER -> TIER_BORDER;
            case LOCKED_GATE -> GATE_BORDER;
            case SELECTED -> accent;
            default -> hovered ? accent : IDLE_BORDER;
        };
        boolean dotted = state == PlanetCardData.State.LOCKED_TIER
                || state == PlanetCardData.State.LOCKED_GATE;
        if (!dotted) {
            g.fill(x - 2, y - 2, x + w + 2, y + h + 2, c);
            if (state == PlanetCardData.State.SELECTED) {
                // The light ring ends up as the inner 1px of the border, because the hull later
                // covers everything inside x..x+w. The outer pixel stays accent.
                g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0x55FFFFFF);
            }
            return;
        }
        // Dotted frame: dashes 1px wide and 2px deep every 2px along each side. The loops start at
        // −2 so the corners are covered.
        for (int i = -2; i < w + 2; i += 2) {
            g.fill(x + i, y - 2, x + i + 1, y, c);
            g.fill(x + i, y + h, x + i + 1, y + h + 2, c);
        }
        for (int j = -2; j < h + 2; j += 2) {
            g.fill(x - 2, y + j, x, y + j + 1, c);
            g.fill(x + w, y + j, x + w + 2, y + j + 1, c);
        }
    }

    /** Horizontal gradient from the planet's dark tone to a muted accent with
     *  a sun marker at the clock phase; the station gets a dark wash with
     *  twinkling stars instead. */
    private static void skyStrip(GuiGraphicsExtractor g, int x, int y, int w, int h,
            PlanetCardData d, int accent, long nowMs) {
        boolean station = d.dimension().equals(ModDimensions.STATION_LEVEL);
        int left = station ? 0xFF02040A : PlanetAccents.dark(d.dimension());
        int right = station ? 0xFF060A14 : mix(accent, HULL, 0.45f);
        for (int i = 0; i < w; i++) {
            // Each column stops one row short of the strip so the accent rule fills the last row.
            // t runs from 0 at the first column to exactly 1 at the last. The max keeps a 1px
            // strip from dividing by zero.
            g.fill(x + i, y, x + i + 1, y + h - 1,
                    mix(left, right, (float) i / Math.max(1, w - 1)));
        }
        if (station) {
            for (int s = 0; s < 6; s++) {
                // Star positions are fixed per index. For w = 96 the offsets added to x+3 are 11,
                // 48, 85, 32, 69 and 16, all below w − 6.
                int sx = x + 3 + (s * 37 + 11) % (w - 6);
                int sy = y + 1 + (s * 5 + 2) % Math.max(1, h - 3);
                // Each star is dim for one 300 ms step in four. Adding s staggers the stars so
                // they do not blink together.
                long tw = (nowMs / 300 + s) & 3L;
                g.fill(sx, sy, sx + 1, sy + 1, tw == 0 ? 0xFF6E84A0 : 0xFFFFFFFF);
            }
        } else {
            // Phase is clamped to 0..1 and mapped onto x+4..x+w−4. At phase 0.5 on a 96px card the
            // sun sits at x+48.
            int px = x + 4 + Math.round(
                    (w - 8) * Math.max(0f, Math.min(1f, d.clockPhase())));
            g.fill(px, y + 2, px + 2, y + 4, 0xFFFFE9A8);
        }
        g.fill(x, y + h - 1, x + w, y + h, accent);
    }

    /** Hazard glyph tinted by hazard; lock or gate glyph on locked cards. */
    private static void glyph(GuiGraphicsExtractor g, int x, int y, PlanetCardData d, boolean locked) {
        if (locked) {
            Glyphs.draw(g, d.state() == PlanetCardData.State.LOCKED_GATE
                    ? Glyphs.Glyph.GATE : Glyphs.Glyph.LOCK, x, y, SUBTLE);
            return;
        }
        int c = switch (d.hazard()) {
            case HEAT -> 0xFFF0703C;
            case COLD -> 0xFF78D2F0;
            case RADIATION -> TIER2;
            default -> SAFE;
        };
        Glyphs.draw(g, Glyphs.hazard(d.hazard()), x, y, c);
    }

    /** The clock dial, fed from the planet's registry definition: daylight
     *  curve, fixed clock and sky profile. */
    private static void dial(GuiGraphicsExtractor g, int x, int y, int r,
                             PlanetCardData d, int accent) {
        Optional<PlanetDefinition> planet = Planets.byDimension(d.dimension());
        DaylightCurve curve = planet.map(PlanetDefinition::daylight).orElse(null);
        // The fixed clock comes from the registry definition, not from d.fixedClock(). If the
        // dimension has no definition, the dial gets a null curve, an unfixed clock and the
        // default pale sun colour.
        boolean fixed = planet.map(p -> p.traits().fixedClock()).orElse(false);
        SkyProfile profile = planet.map(p -> SkyProfiles.get(p.traits().skyProfile())).orElse(null);
        int sun = profile != null ? ClockDial.sunArgb(profile) : 0xFFFFE9A8;
        ClockDial.draw(g, x, y, r, d.clockPhase(), accent, sun, fixed,
                ClockDial.windowsFor(planet.orElse(null), profile), curve);
    }

    private static int weatherTint(WeatherEvent e) {
        return switch (e) {
            case ASH_FALL -> 0xFFB0A8A0;
            case SPORE_BLOOM -> 0xFF3FBF6F;
            case DIAMOND_DUST -> 0xFF9FE8FF;
            case METHANE_RAIN -> 0xFFC98A4B;
            case DUST_STORM -> 0xFFD9A066;
            case FLARE -> 0xFFFF6B35;
            default -> SUBTLE;
        };
    }

    /** Truncate a line to {@code maxWidth} with a trailing ellipsis. */
    private static Component ellipsis(Font font, Component text, int maxWidth) {
        String s = text.getString();
        // Width is measured on the plain string. A line that fits keeps its styling; a cut line
        // becomes an unstyled literal.
        if (font.width(s) <= maxWidth) {
            return text;
        }
        // Room is kept for the ellipsis itself. If maxWidth is narrower than "…", only the
        // ellipsis is returned.
        return Component.literal(font.plainSubstrByWidth(s,
                Math.max(0, maxWidth - font.width("…"))) + "…");
    }

    private static void text(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int colour) {
        g.text(font, text, x, y, colour, false);
    }

    private static int mix(int a, int b, float t) {
        int ar = (a >> 16) & 0xFF;
        int ag = (a >> 8) & 0xFF;
        int ab = a & 0xFF;
        int br = (b >> 16) & 0xFF;
        int bg = (b >> 8) & 0xFF;
        int bb = b & 0xFF;
        int r = Math.round(ar + (br - ar) * t);
        int gg = Math.round(ag + (bg - ag) * t);
        int bl = Math.round(ab + (bb - ab) * t);
        // Alpha of both inputs is dropped, so the result is always opaque. For example, mixing
        // 0xFF000000 and 0xFFFFFFFF at 0.5 gives 127.5 per channel, rounded to 0xFF808080.
        return 0xFF000000 | r << 16 | gg << 8 | bl;
    }
}
