package za.co.weldedor.nerospace.client.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.station.ModuleKind;

/**
 * Pixel-glyph icon layer for the space HUDs: one 128x32 atlas of 8x8 cells
 * ({@code assets/nerospace/textures/gui/hud_glyphs.png}), drawn through {@code blit} with a tint
 * colour supplied at draw time, so one pixel set serves every colour.
 */
public final class Glyphs {

    /** The glyph sheet. */
    public static final Identifier SHEET =
        Identifier.fromNamespaceAndPath("nerospace", "textures/gui/hud_glyphs.png");

    /** Sheet width: 16 columns of {@link #CELL}px cells. */
    public static final int SHEET_W = 128;

    /** Sheet height: four rows of {@link #CELL}px cells. */
    public static final int SHEET_H = 32;

    /** Edge of one atlas cell, px. */
    public static final int CELL = 8;

    /** A glyph = a fixed cell. Row 0: status icons, hazards, the gravity ramp, member pip; row 1:
     * weather states and clock frames; row 2: arrows and shapes; row 3: module-kind marks and
     * resource icons. */
    public enum Glyph {
        // Row 0 — status
        HEAT(0, 0), COLD(1, 0), TOXIC(2, 0), RADIATION(3, 0), AIRLESS(4, 0), NONE(5, 0),
        SUIT(6, 0), LOCK(7, 0), GATE(8, 0), PAD(9, 0), DOCK(10, 0),
        GRAVITY_1(11, 0), GRAVITY_2(12, 0), GRAVITY_3(13, 0), GRAVITY_4(14, 0),
        MEMBER(15, 0),
        // Row 1 — weather + clock frames
        W_NONE(0, 1), DUST_STORM(1, 1), ASH_FALL(2, 1), DIAMOND_DUST(3, 1),
        SPORE_BLOOM(4, 1), FLARE(5, 1),
        CLOCK_SUNRISE(6, 1), CLOCK_NOON(7, 1), CLOCK_SUNSET(8, 1), CLOCK_MIDNIGHT(9, 1),
        // Row 2 — arrows and shapes
        ARROW_L(0, 2), ARROW_R(1, 2), CHEV_UP(2, 2), CHEV_DOWN(3, 2),
        CHECK(4, 2), STAR(5, 2), DOT_FILLED(6, 2), DOT_HOLLOW(7, 2),
        ROCKET(8, 2), SCROLL(9, 2), TOOLTIP(10, 2),
        REQUIRED(11, 2), OPTIONAL(12, 2), WALL(13, 2), GANTRY(14, 2),
        // Row 3 — module marks and resources
        MOD_CORE(0, 3), MOD_HABITAT(1, 3), MOD_DOCKING(2, 3),
        MOD_SOLAR(3, 3), MOD_HYDRO(4, 3), MOD_GRAVITY(5, 3), MOD_OBSERVATORY(6, 3),
        FUEL(7, 3), O2(8, 3), POWER(9, 3);

        /**
         * col must stay in 0..15 and row in 0..3, or u/v fall outside the 128x32 sheet.
         */
        private final int col;
        private final int row;

        Glyph(int col, int row) {
            this.col = col;
            this.row = row;
        }

        /** The cell&rsquo;s u in {@link #SHEET}. */
        public int u() {
            // For example, POWER (9, 3) gives u 72 and v 24.
            return col * CELL;
        }

        /** The cell&rsquo;s v in {@link #SHEET}. */
        public int v() {
            return row * CELL;
        }
    }

    /** Module glyphs by {@link ModuleKind} tile. */
    private static final Glyph[] MODULES = {
        Glyph.MOD_CORE, Glyph.MOD_HABITAT, Glyph.MOD_DOCKING, Glyph.MOD_SOLAR, Glyph.MOD_HYDRO,
        Glyph.MOD_GRAVITY, Glyph.MOD_OBSERVATORY
    };

    private Glyphs() {}

    /**
     * Draws {@code glyph} top-left at {@code (x, y)} tinted {@code argb}. A {@code size} of 16 or
     * more draws it doubled at 16px; anything else draws the native 8px.
     */
    public static void draw(GuiGraphicsExtractor g, Glyph glyph, int x, int y, int size, int argb) {
        // Sizes 8..15 draw at 8px, and anything of 16 or more draws at 16px. There is no other
        // scale.
        int s = size >= CELL * 2 ? CELL * 2 : CELL;
        // An s-px square is drawn from the 8px source cell, so s = 16 stretches each texel to 2x2.
        g.blit(RenderPipelines.GUI_TEXTURED, SHEET, x, y, glyph.u(), glyph.v(), s, s, CELL, CELL,
            SHEET_W, SHEET_H, argb);
    }

    /** Draws the native 8px {@code glyph} top-left at {@code (x, y)} tinted {@code argb}. */
    public static void draw(GuiGraphicsExtractor g, Glyph glyph, int x, int y, int argb) {
        draw(g, glyph, x, y, CELL, argb);
    }

    /** The environment glyph for a {@link Hazard}, or {@link Glyph#NONE} for any other. */
    public static Glyph hazard(Hazard hazard) {
        return switch (hazard) {
            case HEAT -> Glyph.HEAT;
            case COLD -> Glyph.COLD;
            case RADIATION -> Glyph.RADIATION;
            default -> Glyph.NONE;
        };
    }

    /** The weather glyph for an active {@link WeatherEvent}, or {@link Glyph#W_NONE} otherwise. */
    public static Glyph weather(WeatherEvent event) {
        return switch (event) {
            case DUST_STORM -> Glyph.DUST_STORM;
            case ASH_FALL -> Glyph.ASH_FALL;
            case DIAMOND_DUST -> Glyph.DIAMOND_DUST;
            case SPORE_BLOOM -> Glyph.SPORE_BLOOM;
            case FLARE -> Glyph.FLARE;
            // No rain cell in the atlas; methane rain shares the ash-fall glyph.
            case METHANE_RAIN -> Glyph.ASH_FALL;
            default -> Glyph.W_NONE;
        };
    }

    /** The gravity ramp glyph for a surface gravity scale, 1..4 growing heavier with pull. */
    public static Glyph gravity(double g) {
        // Bounds are inclusive: exactly 0.5 gives GRAVITY_2 and 0.9 gives GRAVITY_3. Anything
        // above 0.9, including NaN, falls through to GRAVITY_4.
        if (g <= 0.2) return Glyph.GRAVITY_1;
        if (g <= 0.5) return Glyph.GRAVITY_2;
        if (g <= 0.9) return Glyph.GRAVITY_3;
        return Glyph.GRAVITY_4;
    }

    /** The console icon for a {@link ModuleKind} tile, or {@link Glyph#MOD_CORE} for out-of-range. */
    public static Glyph module(int tile) {
        // MODULES is indexed by tile, so its order must follow the ModuleKind tile numbers.
        return tile >= 0 && tile < MODULES.length ? MODULES[tile] : Glyph.MOD_CORE;
    }

    /** The console icon for a module kind; both CORE kinds map to the CORE glyph. */
    public static Glyph module(ModuleKind kind) {
        // Both CORE kinds are matched by kind before the tile lookup, so their tile values never
        // decide the glyph.
        return kind == ModuleKind.CORE || kind == ModuleKind.CORE_LEGACY
            ? Glyph.MOD_CORE : module(kind.tile());
    }
}
