// Stand-in for Minecraft's MutableComponent (not served by any registry), written from the mod's callers.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/** A component that takes siblings and a style. */
public class MutableComponent implements Component {
    enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    private final Kind kind;
    private final String text;
    private final String fallback;
    private final List<Object> args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Kind kind, String text, String fallback, List<Object> args) {
        this.kind = kind;
        this.text = text;
        this.fallback = fallback;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent withColor(int rgb) {
        style = style.withColor(TextColor.fromRgb(rgb));
        return this;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(switch (kind) {
            case LITERAL, KEYBIND -> text;
            case TRANSLATABLE -> translated();
        });
        for (Component s : siblings) out.append(s.getString());
        return out.toString();
    }

    /** No language files here: the fallback, or the key followed by its arguments. */
    private String translated() {
        if (fallback != null) return fallback;
        StringBuilder out = new StringBuilder(text);
        for (Object a : args) out.append(' ').append(a instanceof Component c ? c.getString() : a);
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(kind, text, fallback, args);
        c.siblings.addAll(siblings);
        c.style = style;
        return c;
    }

    /**
     * Gives the plain string here; the game's toString is a debug form that shows contents, style
     * and siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}
