// Stand-in for Minecraft's InsideBlockEffectApplier (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

/** Collects effects blocks apply to an entity inside them; the stand-ins apply none. */
public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {
    };
}
