// Stand-in for Minecraft's SoundSource (not served by any registry), written from the mod's callers.
package net.minecraft.sounds;

/** The volume category a sound plays under. */
public enum SoundSource {
    /**
     * Only four of the game's categories; the game also has MASTER, HOSTILE, AMBIENT and others.
     */
    WEATHER, BLOCKS, NEUTRAL, PLAYERS
}
