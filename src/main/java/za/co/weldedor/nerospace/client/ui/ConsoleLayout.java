package za.co.weldedor.nerospace.client.ui;

/**
 * The launch console's layout numbers, in GUI pixels relative to the panel, shared by the screen.
 * No game classes here.
 */
public final class ConsoleLayout {
    public static final int PANEL_W = 240;
    public static final int PANEL_H = 200;

    /** The page well inside the card: {@code [x, y, w, h]}. */
    public static final int[] PAGE_WELL = {6, 36, 228, 158};

    /** The planet's name: left edge and maximum width. */
    public static final int NAME_X = 58;
    public static final int NAME_MAX = 110;
    /** The badge's right edge and maximum width. */
    public static final int BADGE_RIGHT = 232;
    public static final int BADGE_MAX = 100;

    /** The module list: header line, first row, row pitch and row count. */
    public static final int MODULE_HEADER_Y = 100;
    public static final int MODULE_ROW_Y = 110;
    public static final int MODULE_PITCH = 9;
    public static final int MODULE_ROWS = 7;
    /** The bottom button row. */
    public static final int BUTTON_ROW_Y = 180;

    /** The Station-Build page&rsquo;s per-module grid: one row per tile. */
    public static final int BUILD_ROW_Y = PAGE_WELL[1] + 16;
    /**
     * Rows are 16px tall (see buildRow) on an 18px pitch, leaving a 2px gap. Row 0 starts at 36 +
     * 16 = 52.
     */
    public static final int BUILD_PITCH = 18;
    public static final int BUILD_NAME_W = 86;
    public static final int BUILD_STATE_DX = 104;
    public static final int BUILD_STATE_W = 58;
    /** The narrower state cell used by toggle rows; their button starts right after it. */
    public static final int BUILD_STATE_W_TOGGLE = 14;
    public static final int TOGGLE_BUTTON_W = 42;
    public static final int TOGGLE_BUTTON_DX = BUILD_STATE_DX + BUILD_STATE_W_TOGGLE + 2; // 120
    public static final int BUILD_BUTTON_W = 54;
    /**
     * The 54px button then spans 164..218.
     */
    public static final int BUILD_BUTTON_DX = BUILD_STATE_DX + BUILD_STATE_W + 2; // 164
    /** The build result line, below the grid. */
    public static final int BUILD_RESULT_Y = 184;

    /** Number of cards on the dock page. */
    public static final int DOCK_CARDS = 6;

    private ConsoleLayout() {}

    /** The y of module list row {@code tile}. */
    public static int moduleRowY(int tile) {
        // With seven rows, the last one (tile 6) sits at 110 + 54 = 164.
        return MODULE_ROW_Y + MODULE_PITCH * tile;
    }

    /** The {@code [x, y, w, h]} rect of build row {@code tile}. */
    public static int[] buildRow(int tile) {
        // The row rect is 220 wide from x 10, so it ends at 230 and stays inside the 240px panel.
        return new int[]{10, BUILD_ROW_Y + BUILD_PITCH * tile, 220, 16};
    }

    /** The {@code [x, y, w, h]} rect of dock card {@code i}, three cards per row. */
    public static int[] dockCard(int i) {
        // A 68px pitch for 64px cards leaves a 4px gap. Card 5 lands at (148, 112), so six cards
        // fill exactly two rows.
        return new int[]{12 + 68 * (i % 3), 78 + 34 * (i / 3), 64, 32};
    }
}
