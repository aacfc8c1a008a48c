// Stand-in for Minecraft's MobEffects (not served by any registry), written from the mod's callers.
package net.minecraft.world.effect;

/** The effects the mod uses. Constants are plain {@link MobEffect}s (no holder wrapper). */
public final class MobEffects {
    public static final MobEffect BLINDNESS = create("blindness", false, 0x1F1F23);
    public static final MobEffect DARKNESS = create("darkness", false, 0x292721);
    public static final MobEffect NAUSEA = create("nausea", false, 0x551D4A);
    public static final MobEffect NIGHT_VISION = create("night_vision", true, 0xC2FF66);
    public static final MobEffect POISON = create("poison", false, 0x87A363);
    public static final MobEffect REGENERATION = create("regeneration", true, 0xCD5CAB);
    public static final MobEffect SLOW_FALLING = create("slow_falling", true, 0xF3CFB9);

    private MobEffects() {
    }

    /**
     * Nothing is registered here, unlike Minecraft, which puts each effect in the mob effect
     * registry.
     */
    private static MobEffect create(String name, boolean beneficial, int color) {
        return new MobEffect("effect.minecraft." + name, beneficial, color);
    }
}
