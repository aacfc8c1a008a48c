// Stand-in for Minecraft's CommonComponents (not served by any registry), written from the mod's callers.
package net.minecraft.network.chat;

/** Shared UI texts. */
public final class CommonComponents {
    /**
     * Read with getString these give the bare keys, because this stub's components translate
     * nothing.
     */
    public static final Component OPTION_ON = Component.translatable("options.on");
    public static final Component OPTION_OFF = Component.translatable("options.off");

    private CommonComponents() {
    }
}
