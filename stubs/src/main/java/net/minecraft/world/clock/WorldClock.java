// Stand-in for Minecraft's WorldClock (not served by any registry), written from the mod's callers.
package net.minecraft.world.clock;

/**
 * A named day clock that dimensions can share; its reading lives in the server's clock manager,
 * which saves it under this name.
 */
public record WorldClock(String name) {
}
