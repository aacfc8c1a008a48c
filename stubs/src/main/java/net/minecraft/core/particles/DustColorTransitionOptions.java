// Stand-in for Minecraft's DustColorTransitionOptions (not served by any registry), written from the mod's callers.
package net.minecraft.core.particles;

/** A dust particle fading from one RGB colour to another, at a scale. */
public class DustColorTransitionOptions implements ParticleOptions {
    private final int fromColor;
    private final int toColor;
    private final float scale;

    public DustColorTransitionOptions(int fromColor, int toColor, float scale) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        // The scale is stored unclamped, unlike the game, which clamps it to 0.01–4.
        this.scale = scale;
    }

    @Override
    public ParticleType<DustColorTransitionOptions> getType() {
        return ParticleTypes.DUST_COLOR_TRANSITION;
    }
}
