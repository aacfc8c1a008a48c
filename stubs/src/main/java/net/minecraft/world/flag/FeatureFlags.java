// Stand-in for Minecraft's FeatureFlags (not served by any registry), written from the mod's callers.
package net.minecraft.world.flag;

/** The game's feature flag sets. */
public final class FeatureFlags {
    /** The features every world has. */
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();

    private FeatureFlags() {
    }
}
