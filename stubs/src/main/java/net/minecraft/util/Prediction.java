// Stand-in for Minecraft's Prediction (not served by any registry), written from the mod's callers.
package net.minecraft.util;

/** Whether a change is also predicted on the client, or made by the server alone. */
public enum Prediction {
    SERVER_ONLY
}
