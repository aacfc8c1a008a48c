// Stand-in for Minecraft's SoundManager (not served by any registry), written from the mod's callers.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/**
 * The sounds playing: {@link #play} starts one, {@link #tick()} ticks the tickable ones and
 * drops those that stopped; a non-looping one-shot plays for one tick.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (sound.canPlaySound()) playing.add(sound);
    }

    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance t) {
                t.tick();
                if (t.isStopped()) playing.remove(sound);
            } else if (!sound.isLooping()) {
                playing.remove(sound);
            }
        }
    }
}
