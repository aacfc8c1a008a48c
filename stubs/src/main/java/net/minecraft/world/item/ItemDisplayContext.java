// Stand-in for Minecraft's ItemDisplayContext (not served by any registry), written from the mod's callers.
package net.minecraft.world.item;

/** Where an item model is being drawn. */
public enum ItemDisplayContext {
    NONE,
    THIRD_PERSON_LEFT_HAND,
    THIRD_PERSON_RIGHT_HAND,
    FIRST_PERSON_LEFT_HAND,
    FIRST_PERSON_RIGHT_HAND,
    HEAD,
    GUI,
    GROUND,
    FIXED
}
