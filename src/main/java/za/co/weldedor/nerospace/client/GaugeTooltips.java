package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.Nullable;

/**
 * Builds gauge tooltip lines. Every translation key used here sits under "gui.nerospace.gauge.".
 */
public final class GaugeTooltips {

    /** Minimum per-second change that counts as a trend rather than steady. */
    public static final double TANK_DEADBAND_PER_SECOND = 0.5;
    /**
     * Level trends smaller than 0.05 per second show as steady.
     */
    public static final double LEVEL_DEADBAND_PER_SECOND = 0.05;

    private GaugeTooltips() {
    }

    /**
     * Prefixes the key, so tr("energy.full") looks up "gui.nerospace.gauge.energy.full".
     */
    public static Component tr(String key, Object... args) {
        return Component.translatable("gui.nerospace.gauge." + key, args);
    }

    /** Adds an energy cell's lines: header, charge, flow, delivery and a full marker. */
    public static void energy(List<Component> out, long stored, long capacity,
                              double netPerTick, long usedPerTick, long deliveredPerTick) {
        energy(out, null, stored, capacity, netPerTick, usedPerTick, deliveredPerTick);
    }

    /** Adds an energy cell's lines under a custom heading. */
    public static void energy(List<Component> out, @Nullable Component name, long stored, long capacity,
                              double netPerTick, long usedPerTick, long deliveredPerTick) {
        out.add(name != null ? name : tr("energy"));
        // A zero or negative capacity stops after the no-buffer line, so no amount, flow, delivery
        // or full line appears.
        if (capacity <= 0L) {
            out.add(tr("energy.no_buffer"));
            return;
        }
        out.add(tr("energy.amount", GaugeMath.compact(stored), GaugeMath.compact(capacity),
                GaugeMath.percent(stored, capacity)));
        // When usage is known, flow is split into input and output. For example, net -5 with 20
        // used gives 15 in and -20 out.
        if (usedPerTick > 0L) {
            // Input is derived from net plus usage, clamped so it never shows as negative.
            double in = Math.max(0.0, netPerTick + usedPerTick);
            out.add(tr("energy.flow", GaugeMath.signedRate(in), GaugeMath.signedRate(-usedPerTick)));
        } else {
            out.add(tr("energy.net", GaugeMath.signedRate(netPerTick)));
        }
        // A negative delivered value hides this line, but zero still shows it.
        if (deliveredPerTick >= 0L) {
            out.add(tr("energy.delivered", GaugeMath.rate(deliveredPerTick)));
        }
        // Capacity is positive here, so the full marker also appears when stored exceeds capacity.
        if (stored >= capacity) {
            out.add(tr("energy.full"));
        }
    }

    /** Adds a progress block's lines from existing telemetry. */
    public static void progress(List<Component> out, boolean working, int permille, double permillePerTick,
                                @Nullable Component stallCause, int opsPerMinute) {
        out.add(tr("progress"));
        // When idle, the stall cause or idle text replaces the percent and time-left lines. The
        // ops line can still appear.
        if (!working) {
            out.add(stallCause != null ? stallCause : tr("progress.idle"));
            if (opsPerMinute > 0) {
                out.add(tr("progress.ops", GaugeMath.grouped(opsPerMinute)));
            }
            return;
        }
        // Permille becomes a whole percent clamped to 0..100. For example, 457 rounds 45.7 to 46.
        out.add(tr("progress.percent", Math.max(0, Math.min(100, Math.round(permille / 10.0f)))));
        if (stallCause != null) {
            out.add(stallCause);
        } else {
            // A negative result means there is no estimate and the line is skipped. A negative
            // rate picks the burn-time label instead.
            long ticks = GaugeMath.ticksRemaining(permille, permillePerTick);
            if (ticks >= 0L) {
                out.add(tr(permillePerTick < 0.0 ? "progress.burn_left" : "progress.left",
                        GaugeMath.duration(ticks)));
            }
        }
        if (opsPerMinute > 0) {
            out.add(tr("progress.ops", GaugeMath.grouped(opsPerMinute)));
        }
    }

    /** Adds a fluid tank's lines: role, contents, amount and fill direction. */
    public static void tank(List<Component> out, @Nullable Component role, @Nullable Component medium,
                            long amount, long capacity, double mbPerTick) {
        if (role != null) {
            out.add(role);
        }
        // The medium is named only while the amount is positive, otherwise the empty line replaces
        // it.
        if (amount <= 0L) {
            out.add(tr("tank.empty"));
        } else if (medium != null) {
            out.add(medium);
        }
        // Displayed amounts are clamped at zero, but percent receives the raw values.
        out.add(tr("tank.amount", GaugeMath.grouped(Math.max(0L, amount)),
                GaugeMath.grouped(Math.max(0L, capacity)), GaugeMath.percent(amount, capacity)));
        // Converts at 20 ticks per second. For example, 0.1 mB/t becomes 2 per second, which is
        // above the 0.5 deadband and so shows as filling.
        double perSecond = mbPerTick * GaugeMath.TICKS_PER_SECOND;
        int trend = GaugeMath.trend(perSecond, TANK_DEADBAND_PER_SECOND);
        out.add(trend > 0 ? tr("tank.filling", GaugeMath.rate(perSecond))
                : trend < 0 ? tr("tank.draining", GaugeMath.rate(perSecond))
                : tr("tank.steady"));
    }

    /** Adds a level summary: name, amount and trend. */
    public static void level(List<Component> out, Component name, long amount, long capacity,
                             double perSecond) {
        out.add(name);
        out.add(tr("level.amount", GaugeMath.grouped(Math.max(0L, amount)),
                GaugeMath.grouped(Math.max(0L, capacity)), GaugeMath.percent(amount, capacity)));
        // This rate is already per second, so it is compared against the level deadband without
        // conversion.
        int trend = GaugeMath.trend(perSecond, LEVEL_DEADBAND_PER_SECOND);
        out.add(trend > 0 ? tr("level.rising", GaugeMath.rate(perSecond))
                : trend < 0 ? tr("level.falling", GaugeMath.rate(perSecond))
                : tr("level.steady"));
    }

    /** Wraps every line wider than the given width (at least 60) into several plain lines. */
    public static List<Component> wrap(Font font, List<Component> lines, int width) {
        List<Component> wrapped = new ArrayList<>(lines.size());
        // Widths below 60 are raised to 60.
        int w = Math.max(60, width);
        for (Component line : lines) {
            // Lines that fit keep their styling. Split lines are rebuilt as plain literals and
            // lose it.
            if (font.width(line) <= w) {
                wrapped.add(line);
                continue;
            }
            for (FormattedText part : font.getSplitter().splitLines(line, w, Style.EMPTY)) {
                wrapped.add(Component.literal(part.getString()));
            }
        }
        return wrapped;
    }

    /** The wrap width for the current GUI scale: roughly half the display, clamped to [100, 220]. */
    public static int wrapWidth(int screenWidth) {
        // For example, a width of 320 gives 160, 150 gives 100 and 640 gives 220.
        return Math.max(100, Math.min(220, screenWidth / 2));
    }

    /** Shows the lines through the vanilla tooltip pipeline, deferred to the next frame. */
    public static void show(GuiGraphicsExtractor extractor, Font font, List<Component> lines, int mouseX, int mouseY) {
        // An empty list sets no tooltip at all.
        if (lines.isEmpty()) {
            return;
        }
        extractor.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
    }
}
