// Stand-in for Minecraft's ArmorType (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

/** The four armour pieces; durability is the unit durability times the material's multiplier. */
public enum ArmorType {
    /**
     * Minecraft also has a BODY piece. This stub has only these four.
     */
    HELMET(EquipmentSlot.HEAD, 11, "helmet"),
    CHESTPLATE(EquipmentSlot.CHEST, 16, "chestplate"),
    LEGGINGS(EquipmentSlot.LEGS, 15, "leggings"),
    BOOTS(EquipmentSlot.FEET, 13, "boots");

    private final EquipmentSlot slot;
    private final int unitDurability;
    private final String name;

    ArmorType(EquipmentSlot slot, int unitDurability, String name) {
        this.slot = slot;
        this.unitDurability = unitDurability;
        this.name = name;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }

    public int getDurability(int multiplier) {
        return unitDurability * multiplier;
    }

    public String getName() {
        return name;
    }
}
