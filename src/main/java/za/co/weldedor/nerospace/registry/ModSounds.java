/*
 * Registers the mod's sound events through a provider over the sound-event registry, all through
 * one helper. Each event's id comes from the key the provider hands the factory, so the event's
 * location always equals its registry id. The rover sounds and the planets' ambient sounds
 * register while the class initializes, and calling init() triggers that.
 */
package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

import za.co.weldedor.nerospace.NerospaceCommon;

/** The mod's sound events. */
public final class ModSounds {
    /**
     * The provider behind every sound below.
     */
    public static final RegistrationProvider<SoundEvent> SOUNDS = RegistrationProvider.get(Registries.SOUND_EVENT, NerospaceCommon.MOD_ID);

    /**
     * The rover's sounds: horn, idle, motor, pickup and place.
     */
    public static final RegistrationProvider.RegistryEntry<SoundEvent> ROVER_HORN = register("rover_horn");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> ROVER_IDLE = register("rover_idle");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> ROVER_MOTOR = register("rover_motor");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> ROVER_PICKUP = register("rover_pickup");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> ROVER_PLACE = register("rover_place");
    /**
     * Ambient loops, one or two per planet; Nyxara's flare has a separate onset sound.
     */
    public static final RegistrationProvider.RegistryEntry<SoundEvent> AMBIENT_CINDARA_ASHFALL = register("ambient_cindara_ashfall");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> AMBIENT_EUROPA_STORM = register("ambient_europa_storm");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> AMBIENT_GLACIRA_DIAMOND_DUST = register("ambient_glacira_diamond_dust");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> AMBIENT_GREENXERTZ_BLOOM = register("ambient_greenxertz_bloom");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> AMBIENT_MARS_STORM = register("ambient_mars_storm");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> AMBIENT_NYXARA_FLARE = register("ambient_nyxara_flare");
    public static final RegistrationProvider.RegistryEntry<SoundEvent> AMBIENT_NYXARA_FLARE_ONSET = register("ambient_nyxara_flare_onset");

    private ModSounds() {
    }

    /**
     * A variable-range event lets its audible distance follow the volume it is played at, instead
     * of a fixed range; its identifier is the registry key's.
     */
    private static RegistrationProvider.RegistryEntry<SoundEvent> register(String path) {
        return SOUNDS.register(path, key -> SoundEvent.createVariableRangeEvent(key.identifier()));
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
