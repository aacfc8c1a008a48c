// Stand-in for Minecraft's EquipmentAsset (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
