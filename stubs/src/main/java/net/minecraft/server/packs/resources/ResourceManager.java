// Stand-in for Minecraft's ResourceManager (not served by any registry), written from the mod's callers.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/** Looks up pack files by id ({@code namespace:path} under a pack's assets or data folder). */
@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);
}
