// Stand-in for Minecraft's TooltipDisplay (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.component;

/** Whether a stack's tooltip is shown. */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
