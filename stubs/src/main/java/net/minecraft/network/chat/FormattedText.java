// Stand-in for Minecraft's FormattedText (not served by any registry), written from the mod's callers.
package net.minecraft.network.chat;

/** Text that can be shown as a plain string. */
public interface FormattedText {
    /**
     * Only getString here; the game's interface also has visit methods.
     */
    String getString();
}
