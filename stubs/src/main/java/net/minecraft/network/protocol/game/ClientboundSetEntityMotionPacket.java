// Stand-in for Minecraft's ClientboundSetEntityMotionPacket (not served by any registry), written from the mod's callers.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Tells the client an entity's velocity, as it was when the packet was made. */
public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final UUID entity;
    private final Vec3 movement;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        // Keeps the entity's UUID, where the game's packet carries its integer network id.
        this.entity = entity.getUUID();
        this.movement = entity.getDeltaMovement();
    }
}
