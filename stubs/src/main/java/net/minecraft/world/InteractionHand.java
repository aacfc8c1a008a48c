// Stand-in for Minecraft's InteractionHand (not served by any registry), written from the mod's callers.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
