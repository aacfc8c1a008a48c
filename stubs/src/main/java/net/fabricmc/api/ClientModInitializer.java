// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.api;

/** A mod's client entrypoint ("client" in fabric.mod.json). */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
