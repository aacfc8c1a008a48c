// Stand-in for Minecraft's FeatureFlagSet (not served by any registry), written from the mod's callers.
package net.minecraft.world.flag;

/** The experimental features a registered thing needs; the stand-in has none, so every set is empty. */
public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
