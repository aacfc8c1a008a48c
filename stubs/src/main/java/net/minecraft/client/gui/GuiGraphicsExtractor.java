// Stand-in for Minecraft's GuiGraphicsExtractor (not served by any registry), written from the mod's callers.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Collects what a frame of GUI draws instead of drawing it: every text, fill, blit and item is
 * appended to {@link #drawn()} in order, and the tooltip asked for the next frame is kept, so a
 * test can read a screen's content.
 */
public class GuiGraphicsExtractor {
    /** What was drawn. */
    public enum Kind { TEXT, FILL, BLIT, ITEM }

    /**
     * One drawn element: its rectangle (x1,y1 inclusive to x2,y2 exclusive; text gets its measured
     * size), its colour (ARGB, -1 when none) and its text, texture or item id.
     */
    public record Drawn(Kind kind, int x1, int y1, int x2, int y2, int colour, String what) {
    }

    private final int width;
    private final int height;
    private final List<Drawn> drawn = new ArrayList<>();
    private List<String> tooltip = List.of();
    private int tooltipX;
    private int tooltipY;

    /** A frame of the given GUI-scaled size. */
    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(new Drawn(Kind.FILL, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), argb, ""));
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        text(font, text.getString(), x, y, argb, shadow);
    }

    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        drawn.add(new Drawn(Kind.TEXT, x, y, x + font.width(text), y + font.lineHeight, argb, text));
    }

    /** Text centred on centreX, with a shadow. */
    public void centeredText(Font font, Component text, int centreX, int y, int argb) {
        text(font, text, centreX - font.width(text) / 2, y, argb, true);
    }

    /** A w x h region from (u, v) of a texW x texH texture, drawn at (x, y) untinted. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
            int texW, int texH) {
        blit(pipeline, texture, x, y, u, v, w, h, w, h, texW, texH, -1);
    }

    /** A uw x vh region from (u, v), stretched to w x h at (x, y), tinted ARGB. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
            int uw, int vh, int texW, int texH, int argb) {
        drawn.add(new Drawn(Kind.BLIT, x, y, x + w, y + h, argb, texture + "@" + (int) u + "," + (int) v));
    }

    /** An item stack's icon (16 x 16). */
    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            drawn.add(new Drawn(Kind.ITEM, x, y, x + 16, y + 16, -1, stack.getCount() + "x " + stack.getItem()));
        }
    }

    public void setTooltipForNextFrame(List<? extends FormattedText> lines, int x, int y) {
        List<String> out = new ArrayList<>();
        for (FormattedText line : lines) out.add(line.getString());
        tooltip = out;
        tooltipX = x;
        tooltipY = y;
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        setTooltipForNextFrame(lines, x, y);
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    /** The strings of every text drawn, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Drawn d : drawn) {
            if (d.kind() == Kind.TEXT) out.add(d.what());
        }
        return out;
    }


}
