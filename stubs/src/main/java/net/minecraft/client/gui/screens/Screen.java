// Stand-in for Minecraft's Screen (not served by any registry), written from the mod's callers.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A full-screen GUI: its widgets (drawn in the order added), the focused one, and the lifecycle
 * the client drives: {@link #init(Minecraft, int, int)} on open or resize, {@link #tick()} each
 * client tick, {@link #extractRenderState} each frame and {@link #removed()} on close.
 */
public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;
    private boolean isFocused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Opens (or resizes) the screen: drops all widgets and runs {@link #init()}. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    public void tick() {
    }

    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        focused = null;
    }

    public List<? extends GuiEventListener> children() {
        return children;
    }

    /** Moves the focus to listener (or nowhere), unfocusing the previous one. */
    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    @Override
    public void setFocused(boolean focused) {
        this.isFocused = focused;
    }

    @Override
    public boolean isFocused() {
        return isFocused;
    }

    /** The whole frame: background, then contents. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        // Minecraft also blurs the world and draws a menu background, or the panorama when not in
        // a world. This stub only fills a flat tint, and draws nothing at all outside a world.
        extractBackground(extractor, mouseX, mouseY, partialTick);
        extractContents(extractor, mouseX, mouseY, partialTick);
    }

    /** The backdrop behind the widgets: a dimming fill while in a world. */
    public void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        if (minecraft != null && minecraft.level != null) extractor.fill(0, 0, width, height, 0x80101010);
    }

    /** The widgets, in the order added. */
    public void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.extractRenderState(extractor, mouseX, mouseY, partialTick);
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape() && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Minecraft's Screen also moves focus with Tab and the arrow keys here. This stub does no
        // focus navigation, so other keys reach only a widget that is already focused.
        return focused != null && focused.keyPressed(event);
    }

    /** The first widget that takes the click gets it, and the focus. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Minecraft scrolls only the first child under the mouse. This stub falls through to later
        // children under the mouse when that one declines.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        }
        return false;
    }
}
