/*
 * LandingPicker keeps a private copy of its rows plus two cursors: the first visible row (scroll)
 * and the keyboard-focused row (focus). open sets the box and title, loads the rows, places the
 * focus on the selected value and scrolls it into view. setEntries, moveFocus and scrollBy change
 * that state between frames, with every scroll value passed through DestinationList.clampScroll.
 * draw paints the panel for the current state, and rowAt turns a cursor position into a row index
 * for hover, at() and tooltips. While the picker is closed, draw paints nothing and contains, at
 * and rowAt report no hit.
 */
package za.co.weldedor.nerospace.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * A scrollable, keyboard-navigable dropdown list. The picker draws itself as a
 * themed panel with a title, a scrollbar when the rows overflow, and a hint footer.
 */
public final class LandingPicker {

    /**
     * Pixel height of one row; height() adds the header and footer, so five rows give 13 + 5 * 12
     * + 11 = 84.
     */
    public static final int ROW_H = 12;
    private static final int HEADER_H = 13;
    private static final int FOOTER_H = 11;

    /**
     * Packed ARGB colours passed straight to fill and text.
     */
    private static final int BODY = 0xF00A1018;
    private static final int INK = 0xFF05080D;
    private static final int SELECTED = 0xFF123042;
    private static final int HOVER = 0xFF16344A;
    private static final int TEXT = 0xFFD6ECFF;
    private static final int SUBTLE = 0xFF8DA0B4;

    /** One row’s display data. */
    public record Entry(int value, Component name, @Nullable Component tag, int tagColor,
                        @Nullable Component distance, @Nullable Component tooltip) {
    }

    /**
     * Filled by copying in setEntries, so changes to the caller's list afterwards do not reach the
     * picker.
     */
    private final List<Entry> entries = new ArrayList<>();
    private boolean open;
    /** First visible row. */
    private int scroll;
    /** Row driven by the arrow keys. */
    private int focus;

    /**
     * Box geometry and visible row count, all set by open and used by every hit test and by draw.
     */
    private int x;
    private int y;
    private int w;
    private int rows;
    private Component title = Component.empty();

    /** Opens at the given box, focusing {@code selectedValue} when it is present. */
    public void open(final Component title, final List<Entry> entries,
                     final int selectedValue, final int x, final int y, final int w, final int rows) {
        this.title = title;
        this.x = x;
        this.y = y;
        this.w = w;
        // At least one row, so the height, scrollbar and visibility maths never see zero rows.
        this.rows = Math.max(1, rows);
        this.open = true;
        setEntries(entries);
        // setEntries has already used the old focus; this replaces it with the selected value's
        // index, or 0 when indexOf returns -1.
        this.focus = Math.max(0, indexOf(selectedValue));
        // Scrolling restarts at the top, then ensureVisible moves it down; with focus 9 and 5
        // rows, scroll becomes 5.
        this.scroll = 0;
        ensureVisible();
    }

    public void close() {
        this.open = false;
    }

    public boolean isOpen() {
        return this.open;
    }

    /** Replaces the rows, keeping the keyboard focus on the same value when it survives. */
    public void setEntries(final List<Entry> entries) {
        // Remembers the focused entry's value before the list is cleared; an empty list yields the
        // fallback.
        final int focused = focusedValueOr(Integer.MIN_VALUE);
        this.entries.clear();
        this.entries.addAll(entries);
        final int at = indexOf(focused);
        // When that value is gone, the old index is kept but clamped to the new last row; focus 7
        // with 3 new rows gives 2, and an empty list gives 0.
        this.focus = at >= 0 ? at : Math.min(this.focus, Math.max(0, this.entries.size() - 1));
        this.scroll = DestinationList.clampScroll(this.scroll, this.entries.size(), this.rows);
    }

    public int height() {
        return HEADER_H + this.rows * ROW_H + FOOTER_H;
    }

    public boolean contains(final double mx, final double my) {
        // Half-open bounds, so a point on the right or bottom edge is outside.
        return this.open && mx >= this.x && mx < this.x + this.w
                && my >= this.y && my < this.y + height();
    }

    public void moveFocus(final int dir) {
        if (this.entries.isEmpty()) {
            return;
        }
        // Only the sign of dir counts: one step up when negative, otherwise one step down,
        // stopping at either end without wrapping.
        this.focus = Math.max(0, Math.min(this.entries.size() - 1, this.focus + (dir < 0 ? -1 : 1)));
        ensureVisible();
    }

    public void scrollBy(final int delta) {
        // Moves the view only; the focus can end up outside the visible rows.
        this.scroll = DestinationList.clampScroll(this.scroll + delta, this.entries.size(), this.rows);
    }

    @Nullable
    public Entry focused() {
        // Null only when the list is empty, since focus is otherwise kept within range.
        return this.focus >= 0 && this.focus < this.entries.size() ? this.entries.get(this.focus) : null;
    }

    /** The entry under the cursor, or {@code null} outside the rows. */
    @Nullable
    public Entry at(final double mx, final double my) {
        final int row = rowAt(mx, my);
        return row >= 0 ? this.entries.get(row) : null;
    }

    public void draw(final GuiGraphicsExtractor g, final Font font,
                     final int mouseX, final int mouseY, final int shownValue, final int accent) {
        if (!this.open) {
            return;
        }
        final int h = height();
        // Accent border one pixel outside the box, then a dark frame, then the body inset by one
        // pixel.
        g.fill(this.x - 1, this.y - 1, this.x + this.w + 1, this.y + h + 1, accent);
        g.fill(this.x, this.y, this.x + this.w, this.y + h, INK);
        g.fill(this.x + 1, this.y + 1, this.x + this.w - 1, this.y + h - 1, BODY);

        g.text(font, fit(font, this.title, this.w - 6), this.x + 3, this.y + 3, TEXT, false);
        g.fill(this.x + 1, this.y + HEADER_H - 2, this.x + this.w - 1, this.y + HEADER_H - 1, accent);

        final int hovered = rowAt(mouseX, mouseY);
        Entry tipEntry = null;
        // When a scrollbar is drawn, rows lose 5 pixels so highlights stay clear of the track.
        final int listW = this.w - (this.entries.size() > this.rows ? 5 : 0);
        for (int r = 0; r < this.rows; r++) {
            final int i = this.scroll + r;
            if (i >= this.entries.size()) {
                break;
            }
            final Entry e = this.entries.get(i);
            final int ry = this.y + HEADER_H + r * ROW_H;
            // Selection follows the caller's shownValue, not the keyboard focus, so the two can
            // mark different rows.
            final boolean selected = e.value() == shownValue;
            if (selected || i == hovered) {
                g.fill(this.x + 2, ry, this.x + listW - 2, ry + ROW_H - 1,
                        selected ? SELECTED : HOVER);
            }
            if (selected) {
                g.fill(this.x + 2, ry, this.x + 4, ry + ROW_H - 1, accent);
            }
            if (i == this.focus) {
                outline(g, this.x + 2, ry, listW - 4, ROW_H - 1, i == hovered || selected ? TEXT : SUBTLE);
            }

            // Tag and distance are placed right to left, each taking its width plus a 6-pixel gap;
            // with x 0, listW 100 and a 20-wide tag, the tag starts at 76 and right drops to 70,
            // leaving the name the remaining width.
            int right = this.x + listW - 4;
            final Component tag = e.tag();
            if (tag != null) {
                final int tw = font.width(tag);
                g.text(font, tag, right - tw, ry + 2, e.tagColor(), false);
                right -= tw + 6;
            }
            final Component d = e.distance();
            if (d != null) {
                final int dw = font.width(d);
                g.text(font, d, right - dw, ry + 2, SUBTLE, false);
                right -= dw + 6;
            }
            g.text(font, fit(font, e.name(), right - (this.x + 7)),
                    this.x + 7, ry + 2, selected ? TEXT : 0xFFB9C6D4, false);

            if (i == hovered) {
                tipEntry = e;
            }
        }

        if (this.entries.size() > this.rows) {
            final int trackY = this.y + HEADER_H;
            final int trackH = this.rows * ROW_H;
            // Thumb length is proportional to the visible share, with a minimum of 6; 5 rows of 20
            // give 60 * 5 / 20 = 15, and scroll 15 of maxScroll 15 puts the thumb at trackY + 45.
            final int thumbH = Math.max(6, trackH * this.rows / this.entries.size());
            final int maxScroll = Math.max(1, this.entries.size() - this.rows);
            final int thumbY = trackY + (trackH - thumbH) * this.scroll / maxScroll;
            g.fill(this.x + this.w - 4, trackY, this.x + this.w - 2, trackY + trackH, INK);
            g.fill(this.x + this.w - 4, thumbY, this.x + this.w - 2, thumbY + thumbH, accent);
        }

        final Component hint = Component.translatable("gui.nerospace.picker.hint");
        g.text(font, fit(font, hint, this.w - 6), this.x + 3, this.y + h - FOOTER_H + 2, SUBTLE, false);

        // Set after the loop so only the hovered row's tooltip is shown, wrapped at 200 pixels.
        if (tipEntry != null) {
            final Component tip = tipEntry.tooltip();
            if (tip != null) {
                g.setTooltipForNextFrame(font.split(tip, 200), mouseX, mouseY);
            }
        }
    }

    private static void outline(final GuiGraphicsExtractor g, final int x, final int y,
                                final int w, final int h, final int c) {
        // Four one-pixel edges: top, bottom, left, right.
        g.fill(x, y, x + w, y + 1, c);
        g.fill(x, y + h - 1, x + w, y + h, c);
        g.fill(x, y, x + 1, y + h, c);
        g.fill(x + w - 1, y, x + w, y + h, c);
    }

    private int rowAt(final double mx, final double my) {
        if (!this.open || mx < this.x || mx >= this.x + this.w) {
            return -1;
        }
        final int top = this.y + HEADER_H;
        if (my < top || my >= top + this.rows * ROW_H) {
            return -1;
        }
        // Offset below the header divided by ROW_H gives the visible row, and scroll maps it to a
        // list index; empty rows past the end give -1.
        final int i = this.scroll + (int) ((my - top) / ROW_H);
        return i >= 0 && i < this.entries.size() ? i : -1;
    }

    private void ensureVisible() {
        // Scrolls just far enough: up to the focus when it is above the view, or down so the focus
        // becomes the last visible row.
        if (this.focus < this.scroll) {
            this.scroll = this.focus;
        } else if (this.focus >= this.scroll + this.rows) {
            this.scroll = this.focus - this.rows + 1;
        }
        this.scroll = DestinationList.clampScroll(this.scroll, this.entries.size(), this.rows);
    }

    private int indexOf(final int value) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i).value() == value) {
                return i;
            }
        }
        return -1;
    }

    private int focusedValueOr(final int fallback) {
        final Entry e = focused();
        return e != null ? e.value() : fallback;
    }

    /**
     * Returns the text unchanged when it fits; otherwise it cuts the plain string, dropping its
     * styling, leaving room for the ellipsis.
     */
    private static Component fit(final Font font, final Component text, final int maxWidth) {
        if (maxWidth <= 0) {
            return Component.empty();
        }
        if (font.width(text) <= maxWidth) {
            return text;
        }
        final String s = text.getString();
        return Component.literal(font.plainSubstrByWidth(s, Math.max(0, maxWidth - font.width("…"))) + "…");
    }
}
