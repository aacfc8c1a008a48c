/*
 * Serves as the base for container screens drawn on a single panel texture. extractContents stores
 * the pointer and clears the pending tooltip, draws the panel, lets the base screen draw widgets,
 * slots and labels, and then calls extractForeground. A subclass calls the gauge and label helpers
 * from extractForeground, using coordinates relative to the panel. gaugeTooltip only works inside
 * that frame, because it reads the pointer stored at the frame's start and extractContents shows
 * the pending tooltip at its end.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A container screen drawn on one panel texture the size of the image, with panel-relative
 * helpers for labels, gauges and gauge tooltips.
 *
 * <p>Each frame draws the panel ({@link #drawPanel}), then the widgets, slot items and labels,
 * then {@link #extractForeground}. The foreground is drawn in screen space, so subclasses add
 * {@code leftPos}/{@code topPos} themselves where they fill directly; the helpers here take
 * panel-relative coordinates. The first hovered {@link #gaugeTooltip} region of a frame becomes
 * the tooltip.
 */
public abstract class TexturedContainerScreen<M extends AbstractContainerMenu> extends AbstractContainerScreen<M> {

    /** Unlit gauge segments and the gauge trough. */
    private static final int TROUGH = 0xFF0B1119;

    /**
     * The texture is blitted as exactly imageWidth by imageHeight, so its size has to match the
     * dimensions passed to the constructor.
     */
    protected final Identifier texture;
    /**
     * The accent is stored for subclasses to use; nothing in this class reads it.
     */
    protected final int accent;

    /** The pointer of the frame being drawn, read by {@link #gaugeTooltip}. */
    private int mouseX;
    private int mouseY;
    /** The lines of the first hovered gauge region this frame, or null. */
    private List<Component> pendingTooltip;

    protected TexturedContainerScreen(M menu, Inventory inventory, Component title, Identifier texture,
                                      int accent, int imageWidth, int imageHeight) {
        super(menu, inventory, title);
        this.texture = texture;
        this.accent = accent;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The inventory label sits above the player's rows, measured from the image's bottom.
        this.inventoryLabelY = imageHeight - 94;
    }

    /** The panel body: the whole texture, which is exactly the image size. */
    protected void drawPanel(GuiGraphicsExtractor g) {
        // The texture size given to blit equals the drawn size, so the whole texture maps one to
        // one onto the panel at leftPos, topPos.
        g.blit(RenderPipelines.GUI_TEXTURED, this.texture, this.leftPos, this.topPos, 0.0f, 0.0f,
                this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    /** Drawn over the widgets and slots each frame; nothing by default. */
    protected void extractForeground(GuiGraphicsExtractor g) {
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // The tooltip is cleared before anything is drawn, so a region hovered last frame leaves
        // nothing behind.
        this.pendingTooltip = null;
        drawPanel(g);
        // The panel is drawn before the base contents so that slots and widgets sit on top of it,
        // and extractForeground comes after them so it can draw over them.
        super.extractContents(g, mouseX, mouseY, partialTick);
        extractForeground(g);
        if (this.pendingTooltip != null) {
            // The lines are wrapped to a width worked out from the screen width, then drawn at the
            // pointer.
            GaugeTooltips.show(g, this.font,
                    GaugeTooltips.wrap(this.font, this.pendingTooltip, GaugeTooltips.wrapWidth(this.width)),
                    mouseX, mouseY);
        }
    }

    /** Text at a panel-relative position, without shadow. */
    protected void label(GuiGraphicsExtractor g, Component text, int dx, int dy, int argb) {
        g.text(this.font, text, this.leftPos + dx, this.topPos + dy, argb, false);
    }

    /**
     * Registers a panel-relative hover region for this frame. When the pointer is inside it and no
     * earlier region of the frame took the tooltip, the lines are built and shown.
     */
    protected void gaugeTooltip(int x, int y, int w, int h, Consumer<List<Component>> lines) {
        // The first region that claims the tooltip keeps it. Later calls in the same frame return
        // at once and never build their lines.
        if (this.pendingTooltip != null) {
            return;
        }
        // The pointer is turned into panel coordinates so it can be compared with the region's
        // panel-relative bounds.
        int mx = this.mouseX - this.leftPos, my = this.mouseY - this.topPos;
        // The hit test is half-open: a region at x 10 with width 20 covers mx 10 to 29, so two
        // touching regions never both match.
        if (mx < x || my < y || mx >= x + w || my >= y + h) {
            return;
        }
        List<Component> out = new ArrayList<>();
        // The lines are built only for a hovered region, so regions that are not hovered cost
        // nothing beyond the hit test.
        lines.accept(out);
        // A region that adds nothing leaves the tooltip to a later one.
        if (!out.isEmpty()) {
            this.pendingTooltip = out;
        }
    }

    /**
     * A segmented horizontal gauge at a panel-relative position: 3 px segments with 1 px gaps,
     * lit from the left by fraction (clamped to 0..1, rounded to whole segments).
     */
    protected void segGauge(GuiGraphicsExtractor g, int x, int y, int w, int h, float fraction, int argb) {
        int x0 = this.leftPos + x, y0 = this.topPos + y;
        // For example, 116 px holds 29 segments; a fraction of 0.5 lights 15 of them.
        int segments = Math.max(1, (w + 1) / 4);
        // Rounding goes to the nearest segment, so any fraction up to 0.5 / segments lights none
        // of them.
        int lit = Math.round(clamp(fraction) * segments);
        for (int i = 0; i < segments; i++) {
            int sx = x0 + i * 4;
            // The last segment is clipped to x0 + w. For example, with w = 6 the single segment is
            // 3 px wide and the 3 px left over stay undrawn.
            g.fill(sx, y0, Math.min(sx + 3, x0 + w), y0 + h, i < lit ? argb : TROUGH);
        }
    }

    /** A continuous horizontal gauge at a panel-relative position, filled from the left. */
    protected void hGauge(GuiGraphicsExtractor g, int x, int y, int w, int h, float fraction, int argb) {
        int x0 = this.leftPos + x, y0 = this.topPos + y;
        g.fill(x0, y0, x0 + w, y0 + h, TROUGH);
        // For example, w = 50 with a fraction of 0.3 fills 15 px, and a fraction of 1.4 is clamped
        // to fill all 50.
        int full = Math.round(clamp(fraction) * w);
        if (full > 0) {
            g.fill(x0, y0, x0 + full, y0 + h, argb);
            // A one-pixel translucent highlight along the top edge of the fill.
            g.fill(x0, y0, x0 + full, y0 + 1, 0x55FFFFFF);
        }
    }

    /** The client level's game time, or 0 outside a world. */
    protected long gameTick() {
        return this.minecraft != null && this.minecraft.level != null ? this.minecraft.level.getGameTime() : 0L;
    }

    private static float clamp(float fraction) {
        // NaN counts as empty.
        return fraction > 0.0f ? Math.min(1.0f, fraction) : 0.0f;
    }
}
