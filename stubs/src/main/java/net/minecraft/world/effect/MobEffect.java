// Stand-in for Minecraft's MobEffect (not served by any registry), written from the mod's callers.
package net.minecraft.world.effect;

/** A status effect kind. Effects here only keep their duration; they apply nothing each tick. */
public class MobEffect {
    private final String descriptionId;
    private final boolean beneficial;
    private final int color;

    /**
     * A beneficial flag, where Minecraft takes a MobEffectCategory.
     */
    public MobEffect(String descriptionId, boolean beneficial, int color) {
        this.descriptionId = descriptionId;
        this.beneficial = beneficial;
        this.color = color;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
