// Stand-in for Minecraft's ResourceManagerReloadListener (not served by any registry), written from the mod's callers.
package net.minecraft.server.packs.resources;

/** Rebuilds its state from the packs whenever they are (re)loaded. */
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
