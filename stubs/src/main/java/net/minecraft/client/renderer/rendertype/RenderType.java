// Stand-in for Minecraft's RenderType (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How geometry is drawn: a named set-up and the texture it binds (null for none). */
public final class RenderType {
    private final String name;
    private final Identifier texture;
    private final boolean translucent;

    public RenderType(String name, Identifier texture, boolean translucent) {
        this.name = name;
        this.texture = texture;
        this.translucent = translucent;
    }

    @Override
    public String toString() {
        return name + (texture == null ? "" : "[" + texture + "]");
    }
}
