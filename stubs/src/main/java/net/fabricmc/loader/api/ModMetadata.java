// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.loader.api;

/** What fabric.mod.json says about a mod. */
public interface ModMetadata {
    String getId();

    Version getVersion();
}
