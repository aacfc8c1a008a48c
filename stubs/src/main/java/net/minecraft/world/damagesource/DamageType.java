// Stand-in for Minecraft's DamageType (not served by any registry), written from the mod's callers.
package net.minecraft.world.damagesource;

/**
 * Only msgId; Minecraft's also has scaling, exhaustion, effects.
 */
public record DamageType(String msgId) {
}
