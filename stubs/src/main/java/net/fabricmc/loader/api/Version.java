// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.loader.api;

/** A mod's version as written in its fabric.mod.json. */
public interface Version {
    String getFriendlyString();
}
