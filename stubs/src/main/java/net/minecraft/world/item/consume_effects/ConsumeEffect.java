// Stand-in for Minecraft's ConsumeEffect (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.consume_effects;

/** Something that happens when an item is consumed. */
public interface ConsumeEffect {
}
