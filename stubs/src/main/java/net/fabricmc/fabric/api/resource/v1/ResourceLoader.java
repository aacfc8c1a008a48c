// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.resource.v1;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/** Reload listeners mods add to a pack type; the client's are run by the client's resource reloads. */
public final class ResourceLoader {
    private static final Map<PackType, ResourceLoader> LOADERS = new EnumMap<>(PackType.class);

    private final PackType type;
    private final Map<Identifier, ResourceManagerReloadListener> reloaders = new LinkedHashMap<>();

    private ResourceLoader(PackType type) {
        this.type = type;
    }

    public static ResourceLoader get(PackType type) {
        return LOADERS.computeIfAbsent(type, ResourceLoader::new);
    }

    /** Adds a listener; for client resources it joins the running client's reloads. */
    public void registerReloader(Identifier id, ResourceManagerReloadListener reloader) {
        if (reloaders.putIfAbsent(id, reloader) != null) throw new IllegalStateException("Reloader already registered: " + id);
        // Only client-resource listeners reach a running client. Other pack types are only
        // recorded here, whereas Fabric runs them on each reload.
        if (type == PackType.CLIENT_RESOURCES && Minecraft.getInstance() != null) {
            Minecraft.getInstance().registerReloadListener(reloader);
        }
    }
}
