// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.SpriteSet;

/** The sprite set a particle type's factory is built with. */
public interface FabricSpriteProvider extends SpriteSet {
}
