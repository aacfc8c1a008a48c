package za.co.weldedor.nerospace.client.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure logic behind the destination browser: which indices are listed (those set in the reachable
 * mask, plus the current one, plus any previews), the scroll clamp, and the
 * visible-row&rarr;index mapping. No game classes.
 */
public final class DestinationList {
    private DestinationList() {}

    /** Every index set in {@code mask} or equal to {@code here}, in ascending order, then the
     * {@code previews} not already listed, in their given order. */
    public static List<Integer> entries(
        int mask,
        int here,
        int count,
        List<Integer> previews
    ) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Java takes an int shift distance mod 32, so the mask can only describe indices
            // 0..31. A here outside 0..count-1 is never listed.
            if ((mask & (1 << i)) != 0 || i == here) out.add(i);
        }
        for (Integer preview : previews) {
            // A preview repeated in the list is added only once. contains() is a linear scan per
            // preview.
            if (!out.contains(preview)) out.add(preview);
        }
        return out;
    }

    /** Clamps a scroll offset to {@code [0, size - visible]} so the view never overshoots. */
    public static int clampScroll(int scroll, int size, int visible) {
        // The inner max covers lists shorter than the view. For size 3 and visible 5 the range
        // collapses to [0, 0].
        return Math.max(0, Math.min(scroll, Math.max(0, size - visible)));
    }

    /**
     * Maps a visible row (0..{@code visible-1}, top to bottom) at {@code scroll} to its entry,
     * or -1 if the row is out of range or past the end of {@code entries}.
     */
    public static int indexAt(List<Integer> entries, int scroll, int row, int visible) {
        if (row < 0 || row >= visible) return -1;
        // The scroll is clamped again here so a stale offset maps rows exactly as the clamped view
        // draws them.
        int i = clampScroll(scroll, entries.size(), visible) + row;
        return i >= 0 && i < entries.size() ? entries.get(i) : -1;
    }

    /**
     * The scroll that brings {@code index}'s row into the {@code visible}-row window: unchanged if
     * it is already visible, else the offset exposing it at the top or bottom edge. If
     * {@code index} is not listed, {@code scroll} is returned untouched.
     */
    public static int scrollToShow(List<Integer> entries, int scroll, int index, int visible) {
        int at = entries.indexOf(index);
        if (at < 0) return scroll;
        if (at < scroll) return at;
        // This puts the entry on the bottom row. With visible 5, index position 7 and scroll 0, it
        // returns 3, showing positions 3..7.
        if (at >= scroll + visible) return at - visible + 1;
        return scroll;
    }
}
