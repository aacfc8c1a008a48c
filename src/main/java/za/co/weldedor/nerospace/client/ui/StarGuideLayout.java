/*
 * Defines the star guide panel's geometry as constants and int arrays, plus static helpers that
 * turn counts and scroll offsets into rectangles. Rectangles are {x, y, width, height} arrays in
 * panel pixels. inside treats the left and top edges as inclusive and the right and bottom edges
 * as exclusive. The chapter rail and the text pane scroll the same way: the maximum scroll is the
 * count minus the visible rows, and a thumb is sized and placed within its bar.
 */
package za.co.weldedor.nerospace.client.ui;

/** Pure raw-texture geometry for the star guide, kept separate so the
 *  screen's drawing and hit rectangles share one source. */
public final class StarGuideLayout {
    public static final int PANEL_W = 240;
    public static final int PANEL_H = 200;

    public static final int[] RAIL_WELL = {6, 19, 88, 175};
    public static final int RAIL_X = 10;
    public static final int RAIL_Y = 22;
    public static final int RAIL_PITCH = 16;
    public static final int RAIL_W = 80;
    public static final int RAIL_H = 14;
    /**
     * Ten visible rows at a 16 px pitch span 160 px, which matches the height of RAIL_BAR.
     */
    public static final int RAIL_VISIBLE = 10;
    public static final int[] RAIL_BAR = {91, 22, 2, 160};
    public static final int[] CHEV_UP = {10, 184, 28, 8};
    public static final int[] CHEV_DOWN = {62, 184, 28, 8};

    public static final int[] STEP_WELL = {96, 19, 138, 76};
    public static final int[] NODE_COLS = {100, 146, 192};
    public static final int NODE_Y = 22;
    public static final int NODE_W = 40;
    public static final int NODE_H = 14;
    public static final int NODE_PITCH = 22;
    public static final int PROGRESS_RIGHT = 230;
    public static final int PROGRESS_Y = 84;

    public static final int[] TEXT_WELL = {96, 97, 138, 97};
    public static final int TITLE_X = 100;
    public static final int TITLE_Y = 100;
    public static final int TITLE_W = 130;
    /** Narrower title width that leaves room for the completion mark. */
    public static final int TITLE_W_DONE = 120;
    public static final int DONE_MARK_X = 222;
    public static final int TEXT_X = 100;
    public static final int TEXT_Y = 112;
    public static final int TEXT_W = 130;
    public static final int LINE_H = 9;
    public static final int TEXT_LINES = 9;
    public static final int[] TEXT_BAR = {231, 112, 2, 81};

    private StarGuideLayout() {}

    public static int maxRailScroll(int chapters) {
        return Math.max(0, chapters - RAIL_VISIBLE);
    }

    public static int[] railEntry(int row) {
        return new int[]{RAIL_X, RAIL_Y + RAIL_PITCH * row, RAIL_W, RAIL_H};
    }

    /**
     * For example, with chapter 12, scroll 0 and 20 chapters: 12 is at least 0 + 10, so s becomes
     * 3, which lies within [0, 10]. Chapter 12 then becomes the last visible row.
     */
    public static int scrollToShow(int chapter, int scroll, int chapters) {
        int s = scroll;
        if (chapter < s) {
            s = chapter;
        } else if (chapter >= s + RAIL_VISIBLE) {
            s = chapter - RAIL_VISIBLE + 1;
        }
        return Math.max(0, Math.min(maxRailScroll(chapters), s));
    }

    /**
     * Returns the thumb as {y, height}, or null when every chapter fits. The null case also
     * guarantees max is above zero before the division. For 20 chapters at scroll 5: h = 80, max =
     * 10, y = 22 + 80 * 5 / 10 = 62.
     */
    public static int[] railThumb(int scroll, int chapters) {
        if (chapters <= RAIL_VISIBLE) {
            return null;
        }
        int h = Math.max(8, RAIL_BAR[3] * RAIL_VISIBLE / chapters);
        int max = maxRailScroll(chapters);
        int y = RAIL_BAR[1] + (RAIL_BAR[3] - h)
                * Math.max(0, Math.min(max, scroll)) / max;
        return new int[]{y, h};
    }

    public static int nodePitch(int nodes) {
        // Nodes sit three to a row. Up to three rows use the 22 px pitch; more rows squeeze into a
        // 62 px span, floored at 16 px. For 12 nodes there are 4 rows, giving a pitch of 62 / 3 =
        // 20.
        int rows = Math.max(1, (nodes + 2) / 3);
        return rows <= 3 ? NODE_PITCH : Math.max(16, 62 / (rows - 1));
    }

    public static int[] node(int slot, int nodes) {
        int row = slot / 3;
        int col = slot % 3;
        // Odd rows run right to left so the path snakes.
        if (row % 2 == 1) {
            col = 2 - col;
        }
        return new int[]{NODE_COLS[col], NODE_Y + row * nodePitch(nodes),
                NODE_W, NODE_H};
    }

    public static int maxTextScroll(int lines) {
        return Math.max(0, lines - TEXT_LINES);
    }

    public static int[] textThumb(int scroll, int lines) {
        if (lines <= TEXT_LINES) {
            return null;
        }
        // For 18 lines at scroll 9: h = 81 * 9 / 18 = 40, max = 9, y = 112 + 41 * 9 / 9 = 153, so
        // the thumb ends at 193, the bottom of the bar.
        int h = Math.max(8, TEXT_BAR[3] * TEXT_LINES / lines);
        int max = maxTextScroll(lines);
        int y = TEXT_BAR[1] + (TEXT_BAR[3] - h)
                * Math.max(0, Math.min(max, scroll)) / max;
        return new int[]{y, h};
    }

    public static boolean inside(int[] rect, double x, double y) {
        return x >= rect[0] && x < rect[0] + rect[2]
                && y >= rect[1] && y < rect[1] + rect[3];
    }
}
