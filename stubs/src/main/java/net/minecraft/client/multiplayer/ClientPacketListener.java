// Stand-in for Minecraft's ClientPacketListener (not served by any registry), written from the mod's callers.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * The client's connection: the listed online players, the payloads sent to the server, and what
 * the server sends, applied to the client as the game does.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public Collection<PlayerInfo> getListedOnlinePlayers() {
        return players.values();
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return players.get(id);
    }

    /** The server listed a player. */
    public void addPlayer(PlayerInfo info) {
        players.put(info.getProfile().id(), info);
    }

    /** Queues a payload for the server. */
    public void send(CustomPacketPayload payload) {
        // Only appends to a list for the host to drain; unlike Minecraft's listener, nothing is
        // written to a network connection.
        sent.add(payload);
    }

    /** The payloads sent so far (a live list the host drains). */
    public List<CustomPacketPayload> sent() {
        return sent;
    }

    @Override
    public void handleCustomPayload(CustomPacketPayload payload) {
        ClientPlayNetworking.receive(Minecraft.getInstance(), payload);
    }

    @Override
    public void handleOpenScreen(MenuType<?> type, int containerId, Component title) {
        MenuScreens.create(type, Minecraft.getInstance(), containerId, title);
    }

    @Override
    public void handleContainerSetSlot(int containerId, int slot, ItemStack stack) {
        AbstractContainerMenu menu = menu(containerId);
        if (menu != null && slot < menu.slots.size()) menu.getSlot(slot).set(stack);
    }

    @Override
    public void handleContainerSetData(int containerId, int id, int value) {
        AbstractContainerMenu menu = menu(containerId);
        if (menu != null) menu.setData(id, value);
    }

    @Override
    public void handleSetEquipment(EquipmentSlot slot, ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.player.setItemSlot(slot, stack);
    }

    @Override
    public void handleMovePlayer(double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        // Only sets the position; Minecraft's handler also applies rotation and velocity and
        // acknowledges the teleport to the server.
        if (mc.player != null) mc.player.setPos(x, y, z);
    }

    /** The local player's open menu, if it is the one with that id. */
    private static AbstractContainerMenu menu(int containerId) {
        Minecraft mc = Minecraft.getInstance();
        AbstractContainerMenu menu = mc.player == null ? null : mc.player.containerMenu;
        return menu != null && menu.containerId == containerId ? menu : null;
    }
}
