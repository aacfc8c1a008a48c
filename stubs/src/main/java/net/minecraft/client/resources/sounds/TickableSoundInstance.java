// Stand-in for Minecraft's TickableSoundInstance (not served by any registry), written from the mod's callers.
package net.minecraft.client.resources.sounds;

/** A sound that updates itself every tick until it stops. */
public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
