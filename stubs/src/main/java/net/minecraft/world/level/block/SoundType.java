// Stand-in for Minecraft's SoundType (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** The five sounds of a block (break, step, place, hit, fall) with a volume and pitch. */
public class SoundType {
    public static final SoundType STONE = of("stone", 1.0F, 1.0F);
    public static final SoundType WOOD = of("wood", 1.0F, 1.0F);
    public static final SoundType GRAVEL = of("gravel", 1.0F, 1.0F);
    public static final SoundType GLASS = of("glass", 1.0F, 1.0F);
    public static final SoundType WOOL = of("wool", 1.0F, 1.0F);
    public static final SoundType SAND = of("sand", 1.0F, 1.0F);
    public static final SoundType SNOW = of("snow", 1.0F, 1.0F);
    public static final SoundType METAL = of("metal", 1.0F, 1.0F);
    public static final SoundType EMPTY = new SoundType(1.0F, 1.0F, SoundEvents.EMPTY, SoundEvents.EMPTY,
            SoundEvents.EMPTY, SoundEvents.EMPTY, SoundEvents.EMPTY);
    public static final SoundType BASALT = of("basalt", 1.0F, 1.0F);
    public static final SoundType WET_GRASS = of("wet_grass", 1.0F, 1.0F);
    public static final SoundType AMETHYST = of("amethyst", 1.0F, 1.0F);
    public static final SoundType AMETHYST_CLUSTER = of("amethyst_cluster", 1.0F, 1.0F);
    public static final SoundType ROOTED_DIRT = of("rooted_dirt", 1.0F, 1.0F);
    public static final SoundType WEEPING_VINES = of("weeping_vines", 1.0F, 1.0F);
    public static final SoundType MOSS_CARPET = of("moss_carpet", 1.0F, 1.0F);
    public static final SoundType FUNGUS = of("fungus", 1.0F, 1.0F);
    public static final SoundType CALCITE = of("calcite", 1.0F, 1.0F);
    public static final SoundType NETHER_ORE = of("nether_ore", 1.0F, 1.0F);
    public static final SoundType GLOW_LICHEN = of("glow_lichen", 1.0F, 1.0F);
    public static final SoundType COPPER_GRATE = of("copper_grate", 1.0F, 1.0F);
    public static final SoundType DEEPSLATE = of("deepslate", 1.0F, 1.0F);

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound,
            SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    /** A sound type whose events are minecraft:block.NAME.break, .step, .place, .hit and .fall. */
    private static SoundType of(String name, float volume, float pitch) {
        return new SoundType(volume, pitch, event(name, "break"), event(name, "step"), event(name, "place"),
                event(name, "hit"), event(name, "fall"));
    }

    private static SoundEvent event(String name, String action) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + "." + action));
    }

    /**
     * Only break, place and hit have getters here; Minecraft's SoundType also exposes the step and
     * fall sounds, volume and pitch.
     */
    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }
}
