// Stand-in for Minecraft's ClientGamePacketListener (not served by any registry), written from the mod's callers.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/** The client side of the game protocol: what the server sends a player arrives here, one call a packet. */
public interface ClientGamePacketListener {
    /**
     * Each handler takes the packet's fields directly; the game's handlers each take the packet
     * object.
     */
    void handleCustomPayload(CustomPacketPayload payload);

    void handleOpenScreen(MenuType<?> type, int containerId, Component title);

    void handleContainerSetSlot(int containerId, int slot, ItemStack stack);

    void handleContainerSetData(int containerId, int id, int value);

    void handleSetEquipment(EquipmentSlot slot, ItemStack stack);

    void handleMovePlayer(double x, double y, double z);
}
