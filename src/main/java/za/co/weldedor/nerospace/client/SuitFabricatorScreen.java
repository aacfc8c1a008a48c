/*
 * Builds the fabricator container screen on a textured base panel and adds three stacked action
 * buttons, each of which sends its menu button id to the server as an inventory button click.
 * Which buttons are enabled is worked out at init and again on every container tick from the piece
 * slot (0) and the module slot (1): fit needs both slots filled, while remove and clear need only
 * the piece. The foreground pass draws the energy gauge from the menu's per-mille reading. It
 * turns that reading back into a stored amount for the gauge tooltip and its rate window, then
 * adds the help badge and the empty-slot hint tooltips.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import za.co.weldedor.nerospace.suit.SuitFabricatorMenu;

/** The fabricator GUI: a suit piece slot, a module slot and fit, remove and clear buttons; served by {@link SuitFabricatorMenu}. */
public class SuitFabricatorScreen extends TexturedContainerScreen<SuitFabricatorMenu> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("nerospace", "textures/gui/suit_fabricator.png");
    private static final int ACCENT = 0xFF3CC8E6;

    /** Energy gauge geometry. */
    static final int GAUGE_X = 12;
    static final int GAUGE_Y = 30;
    static final int GAUGE_W = 8;
    static final int GAUGE_H = 36;

    /** Action buttons: fit, remove module and clear weave, stacked in one column. */
    static final int BUTTON_X = 86;
    static final int BUTTON_W = 80;
    static final int BUTTON_H = 14;
    static final int[] BUTTON_Y = {20, 36, 52};

    /** The ? badge corner, in panel coordinates. */
    static final int HELP_X = 160, HELP_Y = 5;

    private SpaceButton fit, removeModule, clearWeave;

    /**
     * Kept across frames so the gauge tooltip can report a per-tick rate from the successive
     * samples taken in extractForeground.
     */
    private final GaugeMath.RateWindow energyWindow = new GaugeMath.RateWindow();

    public SuitFabricatorScreen(SuitFabricatorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, ACCENT, 176, 166);
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
    }

    @Override
    protected void init() {
        super.init();
        fit = button(0, "fit", SuitFabricatorMenu.BUTTON_FIT);
        removeModule = button(1, "remove_module", SuitFabricatorMenu.BUTTON_REMOVE_MODULE);
        clearWeave = button(2, "clear_weave", SuitFabricatorMenu.BUTTON_CLEAR_WEAVE);
        // Must run after the three buttons are created, because updateButtons dereferences all
        // three fields.
        updateButtons();
    }

    /**
     * Places the button at BUTTON_Y[row] relative to leftPos and topPos, so row must be 0, 1 or 2.
     * The tooltip key is the label key with ".tooltip" appended.
     */
    private SpaceButton button(int row, String key, int id) {
        SpaceButton b = new SpaceButton(this.leftPos + BUTTON_X, this.topPos + BUTTON_Y[row], BUTTON_W, BUTTON_H,
            Component.translatable("gui.nerospace.suit_fabricator." + key), ACCENT, x -> send(id));
        b.setTooltip(Tooltip.create(Component.translatable("gui.nerospace.suit_fabricator." + key + ".tooltip")));
        return addRenderableWidget(b);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        updateButtons();
    }

    private void updateButtons() {
        boolean piece = this.menu.getSlot(0).hasItem();
        this.fit.active = piece && this.menu.getSlot(1).hasItem();
        this.removeModule.active = piece;
        this.clearWeave.active = piece;
    }

    private void send(int id) {
        // With no client or game mode, a press is dropped and nothing is sent.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
        }
    }

    @Override
    protected void extractForeground(GuiGraphicsExtractor g) {
        // energy gauge fill + ? tooltip + slot-hint tooltips
        int perMille = this.menu.energyPerMille();
        // Integer scaling of the 0..1000 reading onto the 36px gauge: 500 gives 500*36/1000 =
        // 18px, and any reading below 28 gives 0px, so no fill is drawn.
        int full = perMille * GAUGE_H / 1000;
        int x = this.leftPos + GAUGE_X, bottom = this.topPos + GAUGE_Y + GAUGE_H;
        if (full > 0) {
            g.fill(x, bottom - full, x + GAUGE_W, bottom, 0xFF3CC8E6);
            // Adds a one-pixel lighter line on top of the fill.
            g.fill(x, bottom - full, x + GAUGE_W, bottom - full + 1, 0x55FFFFFF);
        }
        long max = SuitFabricatorMenu.ENERGY_CAPACITY;
        // Rebuilds the stored amount from the per-mille reading, so it moves in steps of
        // capacity/1000. For example, 250 gives a quarter of ENERGY_CAPACITY, computed in long
        // arithmetic.
        long stored = perMille * max / 1000;
        this.energyWindow.sample(gameTick(), stored);
        gaugeTooltip(GAUGE_X, GAUGE_Y, GAUGE_W, GAUGE_H,
            lines -> GaugeTooltips.energy(lines,
                Component.translatable("gui.nerospace.suit_fabricator.energy"), stored, max,
                this.energyWindow.perTick(), -1, -1));
        label(g, Component.literal("?"), HELP_X + 1, HELP_Y + 1, ACCENT);
        gaugeTooltip(HELP_X, HELP_Y, 8, 10,
            lines -> lines.add(Component.translatable("gui.nerospace.suit_fabricator.hint")));
        // The slot hint tooltips are added only while their slot is empty.
        if (!this.menu.getSlot(0).hasItem()) {
            gaugeTooltip(SuitFabricatorMenu.PIECE_X, SuitFabricatorMenu.SLOT_Y, 16, 16,
                lines -> lines.add(Component.translatable("gui.nerospace.suit_fabricator.piece")));
        }
        if (!this.menu.getSlot(1).hasItem()) {
            gaugeTooltip(SuitFabricatorMenu.MODULE_X, SuitFabricatorMenu.SLOT_Y, 16, 16,
                lines -> lines.add(Component.translatable("gui.nerospace.suit_fabricator.module")));
        }
    }
}
