// Stand-in for Minecraft's SoundEvent (not served by any registry), written from the mod's callers.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A named sound, registered in BuiltInRegistries.SOUND_EVENT. */
public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }
}
