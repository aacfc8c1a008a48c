// Stand-in for Minecraft's DeltaTracker (not served by any registry), written from the mod's callers.
package net.minecraft.client;

/** The frame's partial tick. */
public interface DeltaTracker {
    DeltaTracker ONE = ignored -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
