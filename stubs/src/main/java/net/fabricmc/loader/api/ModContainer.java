// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.loader.api;

/** One loaded mod. */
public interface ModContainer {
    ModMetadata getMetadata();
}
