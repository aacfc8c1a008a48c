// Stand-in for Minecraft's ClientLevel (not served by any registry), written from the mod's callers.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * The client's copy of a level (plain {@link Level} state). Particle requests are kept (the
 * latest {@value #MAX_REQUESTS}) and handed to the client's particle engine, which spawns those
 * whose type has a provider.
 */
public class ClientLevel extends Level {
    /** A particle spawn request. */
    public record ParticleRequest(ParticleOptions options, double x, double y, double z, double xd, double yd,
            double zd) {
    }

    private static final int MAX_REQUESTS = 4096;
    private final List<ParticleRequest> particleRequests = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, true, 0L);
    }

    /** No server on a client. */
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    /** Adds an entity the client made or the server sent. */
    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        // Only in this stub: each request is also recorded in a list that drops its oldest entry
        // once 4096 are held.
        if (particleRequests.size() == MAX_REQUESTS) particleRequests.remove(0);
        particleRequests.add(new ParticleRequest(particle, x, y, z, xd, yd, zd));
        Minecraft mc = Minecraft.getInstance();
        // Goes straight to the particle engine with no camera-distance or particle-setting check,
        // unlike Minecraft, whose level renderer filters requests first.
        if (mc != null) mc.particleEngine.createParticle(particle, this, x, y, z, xd, yd, zd);
    }

    @Override
    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
            double xd, double yd, double zd) {
        // ignoreRange is dropped here; in Minecraft it lets the particle spawn however far it is
        // from the camera.
        addParticle(particle, x, y, z, xd, yd, zd);
    }

    public List<ParticleRequest> particleRequests() {
        return particleRequests;
    }
}
