// Stand-in for Minecraft's ServerGamePacketListenerImpl (not served by any registry), written from the mod's callers.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * One player's connection. There is no socket: what the server sends is kept here, and reaches a
 * client stand-in when one is attached (payloads, menus, and the player's own equipment and position).
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sentPackets = new ArrayList<>();
    private final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    private final Map<EquipmentSlot, ItemStack> sentEquipment = new EnumMap<>(EquipmentSlot.class);
    private Vec3 sentPosition;
    private ClientGamePacketListener client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        // Here the packet is only kept in a list and reaches no client; in the game send writes
        // the packet to the player's network connection.
        sentPackets.add(packet);
    }

    /** A payload, already decoded from its bytes, arriving at this player's side. */
    public void deliver(CustomPacketPayload payload) {
        sentPayloads.add(payload);
        sendToClient(c -> c.handleCustomPayload(payload));
    }

    /** Connects a client stand-in that receives what is sent from now on. */
    public void attachClient(ClientGamePacketListener client) {
        this.client = client;
        sentEquipment.clear();
        sentPosition = null;
    }

    /** A game packet to the attached client (dropped when none is attached). */
    public void sendToClient(Consumer<ClientGamePacketListener> packet) {
        if (client != null) packet.accept(client);
    }

    /** Each player tick: its changed equipment and position reach its client, as the game's inventory sync and moves do. */
    public void tick() {
        if (client == null) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.getItemBySlot(slot);
            if (ItemStack.matches(stack, sentEquipment.getOrDefault(slot, ItemStack.EMPTY))) continue;
            sentEquipment.put(slot, stack.copy());
            client.handleSetEquipment(slot, stack.copy());
        }
        if (!player.position().equals(sentPosition)) {
            sentPosition = player.position();
            client.handleMovePlayer(sentPosition.x, sentPosition.y, sentPosition.z);
        }
    }

    /** The client pressed a button of its open menu: the server's menu handles it, as the game does. */
    public void handleContainerButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(player)
                && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    public List<CustomPacketPayload> sentPayloads() {
        return sentPayloads;
    }
}
