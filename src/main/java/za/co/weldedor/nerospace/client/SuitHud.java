package za.co.weldedor.nerospace.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.Heightmap;

import za.co.weldedor.nerospace.client.ui.HudLayout;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.SuitStatusPayload;
import za.co.weldedor.nerospace.suit.SuitFlightMath;
import za.co.weldedor.nerospace.suit.SuitLoadout;
import za.co.weldedor.nerospace.suit.SuitPiece;

/**
 * The in-game suit HUD: the energy bar, the worn chest piece's frame tier, a row of icons for the
 * worn modules (dimmed when toggled off), and three lines of flight readout — heat, distance above
 * the ground, and gravity — appearing while the player is hovering, cruising, boosting or in
 * failsafe.
 */
final class SuitHud {

    private static final int INK = 0xFF05080D;
    private static final int TROUGH = 0xFF0B1119;
    private static final int ENERGY = 0xFF8CE05A;
    private static final int ENERGY_LOW = 0xFFE0A040;
    private static final int LABEL = 0xFFCFE7FF;
    private static final int HOT = 0xFFF07830;

    /** Per-frame badge tint, indexed like SuitLoadout.frame; out-of-range frames are clamped. */
    private static final int[] FRAME_TINT = {0xFF96AAB4, 0xFFE07850, 0xFFB8C8D8, 0xFFB088F0};

    /**
     * The module-icon sheet, read as a horizontal strip: one 8px cell per entry of ICON_ORDER plus a
     * final cell for the unknown-id glyph.
     */
    private static final Identifier ICONS = Identifier.fromNamespaceAndPath("nerospace", "textures/gui/suit_hud.png");
    private static final int ICON_CELL = 8;

    /**
     * Cell order of the sprite sheet. A module without an entry draws the trailing unknown-id glyph.
     */
    private static final String[] ICON_ORDER = {
        "nerospace:life_support_tank",
        "nerospace:o2_reclaimer",
        "nerospace:power_cell",
        "nerospace:solar_skin",
        "nerospace:kinetic_shield",
        "nerospace:jump_jet",
        "nerospace:flight_harness",
        "nerospace:eva_thrusters",
        "nerospace:hardpoint",
        "nerospace:tool_link",
        "nerospace:night_visor",
        "nerospace:survey_scanner",
        "nerospace:spore_filter",
        "nerospace:uplink_visor",
        "nerospace:stride_servos",
        "nerospace:leap_servos",
        "nerospace:shock_absorbers",
        "nerospace:mag_clamps",
        "nerospace:glide_fins",
    };
    /**
     * The sheet width includes one extra cell for the unknown-id glyph, so 19 entries give 160 px.
     */
    private static final int ICON_SHEET_W = (ICON_ORDER.length + 1) * ICON_CELL;
    private static final int ICON_ON = 0xFFFFFFFF;
    private static final int ICON_OFF = 0x707A8696;

    private SuitHud() {
    }

    /** Draws the HUD at the anchor (x, y) the caller derived; draws nothing without a worn chest piece. */
    static void render(GuiGraphicsExtractor g, Minecraft mc, LocalPlayer player, int x, int y, boolean o2Shown) {
        SuitLoadout chest = SuitPanelScreen.worn(player, SuitPiece.CHEST);
        if (chest == null) return;
        double scale = NerospaceConfig.hudSuitScale();
        SuitStatusPayload status = ClientSuit.status();
        boolean live = ClientSuit.active();

        if (NerospaceConfig.hudSuitEnergyBar() && live) {
            // The bar is 3 px at scale 1.0, but never thinner than 2 px.
            int h = Math.max(2, (int) Math.round(3 * scale));
            int bx = HudLayout.barX(x);
            // When the O2 bar is shown, the energy bar moves down by its 6 px height plus a 2 px
            // gap.
            int by = o2Shown ? HudLayout.barY(y) + HudLayout.BAR_H + 2 : HudLayout.barY(y);
            // keep the bar on-screen
            by = Math.min(by, g.guiHeight() - h - 1);
            float frac = ClientSuit.energyFraction();
            g.fill(bx - 1, by - 1, bx + HudLayout.BAR_W + 1, by + h + 1, INK);
            g.fill(bx, by, bx + HudLayout.BAR_W, by + h, TROUGH);
            // The bar is 80 px wide, so half energy fills 40 px. It turns to the low colour at 20%
            // or below.
            int fw = Math.round(HudLayout.BAR_W * frac);
            if (fw > 0) g.fill(bx, by, bx + fw, by + h, frac > 0.2F ? ENERGY : ENERGY_LOW);
        }

        // Frame badge followed by the module icons, right-aligned left of the hotbar.
        int right = g.guiWidth() / 2 - 91 - 32;
        int bottom = g.guiHeight() - 12;
        // The frame index is clamped to 0..3, so the badge key is always mk1 to mk4.
        int frame = Math.max(0, Math.min(FRAME_TINT.length - 1, chest.frame()));
        Component badge = Component.translatable("hud.nerospace.suit_frame.mk" + (frame + 1));
        int badgeW = mc.font.width(badge);
        int size = Math.max(4, (int) Math.round(ICON_CELL * scale));
        int count = 0;
        if (NerospaceConfig.hudSuitModuleIcons()) {
            // Icons are counted first because the row is right-aligned and its width must be known
            // before drawing.
            for (SuitPiece p : PIECES) {
                SuitLoadout loadout = SuitPanelScreen.worn(player, p);
                if (loadout != null) count += loadout.modules().size();
            }
        }
        // For example, a 20 px badge with 3 icons of 8 px gives 20 + 4 + 3 * 10 = 54 px.
        int rowW = badgeW + (count > 0 ? 4 + count * (size + 2) : 0);
        // The row is clamped to 2 px from the screen edge and may then reach toward the hotbar.
        int left = Math.max(2, right - rowW);
        g.text(mc.font, badge, left, bottom, FRAME_TINT[frame], true);
        if (count > 0) {
            int sx = left + badgeW + 4;
            // Icons are centred on the badge text line, whatever their scaled size.
            int sy = bottom + 4 - size / 2;
            for (SuitPiece p : PIECES) {
                SuitLoadout loadout = SuitPanelScreen.worn(player, p);
                if (loadout == null) continue;
                for (int i = 0; i < loadout.modules().size(); i++) {
                    boolean on = loadout.toggleOn(i);
                    g.fill(sx - 1, sy - 1, sx + size + 1, sy + size + 1, INK);
                    g.fill(sx, sy, sx + size, sy + size, TROUGH);
                    icon(g, loadout.modules().get(i), sx, sy, size, on ? ICON_ON : ICON_OFF);
                    sx += size + 2;
                }
            }
        }

        if (live && flying(status.mode())) {
            // stacked upwards from the anchor line
            int line = bottom - 10;
            // Heat arrives as a percentage (0..100, see SuitFlightMath); 70 or more switches the
            // line to the hot colour.
            int heatPct = status.heat();
            g.text(mc.font, Component.translatable("hud.nerospace.suit_flight.heat", heatPct),
                    left, line, heatPct >= 70 ? HOT : LABEL, true);
            line -= 10;
            g.text(mc.font, Component.translatable("hud.nerospace.suit_flight.height", heightAboveGround(player)),
                    left, line, LABEL, true);
            line -= 10;
            g.text(mc.font, Component.translatable("hud.nerospace.suit_flight.gravity",
                            String.format(Locale.ROOT, "%.2f", ClientSuit.gravity())),
                    left, line, LABEL, true);
        }
    }

    private static final SuitPiece[] PIECES = {
            SuitPiece.HELMET, SuitPiece.CHEST, SuitPiece.LEGS, SuitPiece.BOOTS
    };

    /** True while the suit is airborne, i.e. the flight readout is worth showing. */
    static boolean flying(int mode) {
        // Modes are matched by ordinal, so this depends on Mode's declaration order agreeing with
        // the int carried in the status.
        return mode == SuitFlightMath.Mode.HOVER.ordinal()
                || mode == SuitFlightMath.Mode.CRUISE.ordinal()
                || mode == SuitFlightMath.Mode.BOOST.ordinal()
                || mode == SuitFlightMath.Mode.FAILSAFE.ordinal();
    }

    /** The module's cell in the sprite sheet; unknown ids get the trailing unknown-id glyph. */
    static int iconIndex(String id) {
        for (int i = 0; i < ICON_ORDER.length; i++) {
            if (ICON_ORDER[i].equals(id)) return i;
        }
        // The fallback is the index of the trailing cell, one past the last named module.
        return ICON_ORDER.length;
    }

    /** Draws one module's sprite-sheet cell, scaled to `size` px and tinted (ARGB), alpha included. */
    private static void icon(GuiGraphicsExtractor g, String id, int x, int y, int size, int rgbAlpha) {
        // For example, jump_jet at index 5 reads from u = 40.
        int u = iconIndex(id) * ICON_CELL;
        // An 8x8 source cell is stretched to size x size, and the tint's alpha dims toggled-off
        // modules.
        g.blit(RenderPipelines.GUI_TEXTURED, ICONS, x, y, u, 0, size, size, ICON_CELL, ICON_CELL, ICON_SHEET_W, ICON_CELL, rgbAlpha);
    }

    /** Whole blocks between the player's feet and the surface directly below, or 0 if the chunk is not loaded. */
    private static int heightAboveGround(LocalPlayer player) {
        BlockPos pos = player.blockPosition();
        // Querying an unloaded chunk would give a meaningless surface, so 0 is shown instead.
        if (!player.level().hasChunkAt(pos)) return 0;
        int ground = player.level().getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
        // Standing below the heightmap surface, for example under a roof, would go negative, so
        // the result is clamped to 0.
        return Math.max(0, (int) Math.floor(player.getY() - ground));
    }
}
