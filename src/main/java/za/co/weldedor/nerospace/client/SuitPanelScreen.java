/*
 * Builds a non-pausing screen that lists each worn suit piece's modules, one row per module with
 * an on/off button, sized to its content and centred. init reads the worn loadouts, records a
 * signature string of them, and creates the backdrop, the labels, the toggles and, when a helmet
 * carries a survey scanner, a pulse button. tick closes the screen when there is no player and
 * rebuilds everything when the signature changes. Otherwise it rewrites each toggle's text from
 * the synced flags. Presses only send payloads to the server, so a toggle's text changes once the
 * synced loadout does; worn is also called from the HUD.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.SuitPulsePayload;
import za.co.weldedor.nerospace.network.SuitTogglePayload;
import za.co.weldedor.nerospace.suit.SuitLoadout;
import za.co.weldedor.nerospace.suit.SuitModuleInfo;
import za.co.weldedor.nerospace.suit.SuitPiece;
import za.co.weldedor.nerospace.suit.SuitPieceItem;
import za.co.weldedor.nerospace.suit.SuitStacks;

/**
 * The in-suit control panel: one row per worn piece's modules, each with a toggle button (state
 * shown by button text, mirrored from the synced {@link SuitLoadout} flags), plus the
 * survey-scanner pulse button when a scanner rides on the helmet.
 */
public class SuitPanelScreen extends Screen {

    private static final int ACCENT = 0xFF54D46A;
    private static final int LABEL = 0xFFCFE7FF;
    private static final int HEADER = 0xFFF0C850;
    private static final int W = 220;
    private static final int ROW = 18;
    private static final int BUTTON_W = 50;

    /**
     * The panel background: a 256x64 texture with a 24px top strip, an 18px middle band tiled to the
     * content height, and an 8px bottom strip.
     */
    private static final Identifier PANEL = Identifier.fromNamespaceAndPath("nerospace", "textures/gui/suit_panel.png");
    private static final int PANEL_W = 236, PANEL_PAD = 8;
    /**
     * Texture rows: the top strip is at v 0 (24px tall), the tiled middle band at v 24 (18px) and
     * the bottom strip at v 42 (8px). Each is drawn W + 2*PANEL_PAD = 236px wide from a 256x64
     * sheet.
     */
    private static final int PANEL_TOP_H = 24, PANEL_MID_V = 24, PANEL_MID_H = 18, PANEL_BOTTOM_V = 42, PANEL_BOTTOM_H = 8;

    /** An inactive button whose frame is the panel texture, drawn as top, tiled middle and bottom. */
    private static final class Backdrop extends SpaceButton {
        Backdrop(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), ACCENT, button -> {});
            this.active = false;
        }

        @Override
        protected int drawFrame(GuiGraphicsExtractor extractor) {
            // bottom is where the 8px bottom strip starts, i.e. the last PANEL_PAD pixels of the
            // widget height.
            int x = getX(), top = getY(), bottom = top + getHeight() - PANEL_PAD;
            extractor.blit(RenderPipelines.GUI_TEXTURED, PANEL, x, top, 0.0f, 0.0f, W + 2 * PANEL_PAD, PANEL_TOP_H, 256, 64);
            // Tiles the middle band down to bottom and crops the last tile with min. For a height
            // of 92, bottom is top+84, so tiles sit at +24, +42, +60 and +78 with heights 18, 18,
            // 18 and 6.
            for (int y = top + PANEL_TOP_H; y < bottom; y += PANEL_MID_H) {
                int h = Math.min(PANEL_MID_H, bottom - y);
                extractor.blit(RenderPipelines.GUI_TEXTURED, PANEL, x, y, 0.0f, PANEL_MID_V, W + 2 * PANEL_PAD, h, 256, 64);
            }
            extractor.blit(RenderPipelines.GUI_TEXTURED, PANEL, x, bottom, 0.0f, PANEL_BOTTOM_V, W + 2 * PANEL_PAD, PANEL_BOTTOM_H, 256, 64);
            return -1;
        }
    }

    private final List<Toggle> toggles = new ArrayList<>();
    /**
     * The loadout signature at the last init, or "" when there was no player; tick compares
     * against it to decide on a rebuild.
     */
    private String builtFor = "";

    public SuitPanelScreen() {
        super(Component.translatable("gui.nerospace.suit_panel.title"));
    }

    @Override
    protected void init() {
        toggles.clear();
        Player player = Minecraft.getInstance().player;
        this.builtFor = player == null ? "" : signature(player);
        int left = (this.width - W) / 2;
        // size the panel to the content and center it
        int rows = 2; // title plus one spare row
        if (player != null) {
            for (SuitPiece piece : PIECES) {
                SuitLoadout loadout = worn(player, piece);
                if (loadout != null && !loadout.modules().isEmpty()) {
                    rows += 1 + loadout.modules().size()
                            + (piece == SuitPiece.HELMET && loadout.hasModule("nerospace:survey_scanner") ? 1 : 0);
                }
            }
        }
        // With 10 rows, panelH = 180 + 16 = 196.
        int panelH = rows * ROW + 2 * PANEL_PAD;
        // Centres the rows vertically, clamped to PANEL_PAD so the backdrop drawn PANEL_PAD above
        // stays on screen. A 240px-high screen with 10 rows gives (240 - 180)/2 = 30.
        int y = Math.max(PANEL_PAD, (this.height - rows * ROW) / 2);
        addRenderableOnly(new Backdrop(left - PANEL_PAD, y - PANEL_PAD, W + 2 * PANEL_PAD, panelH));
        addRenderableWidget(label(left, y, W, 12, this.title, ACCENT));
        y += ROW;
        boolean any = false;
        if (player != null) {
            for (SuitPiece piece : PIECES) {
                SuitLoadout loadout = worn(player, piece);
                if (loadout == null || loadout.modules().isEmpty()) continue;
                any = true;
                Component header = Component.translatable("gui.nerospace.suit_panel.piece." + piece.id);
                addRenderableWidget(label(left, y, W, 12, header, HEADER));
                y += ROW;
                List<String> modules = loadout.modules();
                for (int i = 0; i < modules.size(); i++) {
                    // the module's name beside a fixed-width button; the description rides the
                    // widgets' tooltips
                    StringWidget name = addRenderableWidget(
                            label(left + PANEL_PAD, y + 2, 158, 12, moduleName(modules.get(i)), LABEL));
                    // The lambda needs an effectively final copy of the loop index.
                    int index = i;
                    SpaceButton button = new SpaceButton(left + W - BUTTON_W, y, BUTTON_W, ROW - 2, stateLabel(loadout.toggleOn(i)),
                            ACCENT, b -> toggle(piece, index));
                    // Modules without a description get no tooltip on either widget.
                    if (SuitModuleInfo.described(modules.get(i))) {
                        Component help = SuitModuleInfo.joined(modules.get(i));
                        name.setTooltip(Tooltip.create(help));
                        button.setTooltip(Tooltip.create(help));
                    }
                    addRenderableWidget(button);
                    // Recorded so tick can refresh this button's text without rebuilding the
                    // screen.
                    toggles.add(new Toggle(button, piece, index));
                    y += ROW;
                }
                // Uses the same condition as the row count above, so the pulse row was already
                // included in the panel height.
                if (piece == SuitPiece.HELMET && loadout.hasModule("nerospace:survey_scanner")) {
                    addRenderableWidget(new SpaceButton(left + PANEL_PAD, y, W - PANEL_PAD, ROW - 2,
                            Component.translatable("gui.nerospace.suit_panel.pulse"), ACCENT, b -> ModNetwork.sendToServer(SuitPulsePayload.INSTANCE)));
                    y += ROW;
                }
            }
        }
        // Shown when no worn piece has any modules, including when there is no player.
        if (!any) {
            addRenderableWidget(label(left, y, W, 12, Component.translatable("gui.nerospace.suit_panel.empty"), LABEL));
        }
    }

    @Override
    public void tick() {
        super.tick();
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            onClose();
            return;
        }
        // rebuild when the worn loadout changes under an open panel (a scanner popping off the
        // helmet must drop its pulse button)
        if (!signature(player).equals(builtFor)) {
            // Drops every widget before init recreates them; init also clears toggles, so no stale
            // entries survive. The return skips refreshing buttons that no longer exist.
            clearWidgets();
            init();
            return;
        }
        for (Toggle toggle : toggles) {
            SuitLoadout loadout = worn(player, toggle.piece());
            // Rewritten every tick from the synced state. When the piece is no longer worn, the
            // old text is left until the signature check rebuilds the screen.
            if (loadout != null) toggle.button().setMessage(stateLabel(loadout.toggleOn(toggle.index())));
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the panel is open.
        return false;
    }

    private void toggle(SuitPiece piece, int index) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        SuitLoadout loadout = worn(player, piece);
        // Guards against an index past the current module list, which can happen if the loadout
        // shrank before the next tick's rebuild. Nothing changes locally here: the request carries
        // the opposite of the synced flag.
        if (loadout == null || index >= loadout.modules().size()) return;
        // send the inverse of the synced state
        ModNetwork.sendToServer(new SuitTogglePayload(piece.ordinal(), index, !loadout.toggleOn(index)));
    }

    /** A StringWidget in a fixed colour. */
    private StringWidget label(int x, int y, int w, int h, Component text, int rgb) {
        // Takes a copy so the caller's component is not restyled, and masks off alpha because
        // TextColor.fromRgb takes a plain RGB value.
        return new StringWidget(x, y, w, h, text.copy()
                .withStyle(style -> style.withColor(TextColor.fromRgb(rgb & 0x00FFFFFF))), this.font);
    }

    private static Component stateLabel(boolean on) {
        return on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF;
    }

    /** The "namespace:path" id as an item translation key, falling back to the raw id. */
    static Component moduleName(String id) {
        int c = id.indexOf(':');
        // "nerospace:jump_jet" becomes "item.nerospace.jump_jet", and an id with no colon, such as
        // "foo", becomes "item.minecraft.foo". The raw id is shown when no translation exists.
        String key = c < 0 ? "item.minecraft." + id : "item." + id.substring(0, c) + "." + id.substring(c + 1);
        return Component.translatableWithFallback(key, id);
    }

    /** True when any helmet, chest, legs or boots piece with a synced loadout is worn. */
    public static boolean wearsAnySuitPiece(Player player) {
        for (SuitPiece piece : PIECES) {
            if (worn(player, piece) != null) return true;
        }
        return false;
    }

    /**
     * This fixed order sets the order of the rows in the panel and of the entries in the
     * signature.
     */
    private static final SuitPiece[] PIECES = {SuitPiece.HELMET, SuitPiece.CHEST, SuitPiece.LEGS, SuitPiece.BOOTS};

    /** The worn, client-synced loadout for a piece, or null. */
    static SuitLoadout worn(Player player, SuitPiece piece) {
        ItemStack stack = player.getItemBySlot(slot(piece));
        // Returns null unless the slot holds a SuitPieceItem for this same piece; for example, a
        // chest piece found in the head slot counts as not worn.
        if (!(stack.getItem() instanceof SuitPieceItem item) || item.piece() != piece) return null;
        return SuitStacks.loadout(stack);
    }

    static EquipmentSlot slot(SuitPiece piece) {
        return switch (piece) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHEST -> EquipmentSlot.CHEST;
            case LEGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
        };
    }

    private static String signature(Player player) {
        StringBuilder sb = new StringBuilder();
        for (SuitPiece piece : PIECES) {
            SuitLoadout loadout = worn(player, piece);
            // Each entry is the piece ordinal, "=", then the module ids joined by commas, or "-"
            // when no loadout is worn. Toggle flags are left out, so flipping a module only
            // refreshes button text and never triggers a rebuild.
            sb.append(piece.ordinal()).append('=').append(loadout == null ? "-" : String.join(",", loadout.modules())).append(';');
        }
        return sb.toString();
    }

    /**
     * Ties a toggle button to the piece and module index whose flag it mirrors and flips.
     */
    private record Toggle(SpaceButton button, SuitPiece piece, int index) {
    }
}
