// Stand-in for Minecraft's EquipmentSlotGroup (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

/** A named set of equipment slots an attribute modifier applies in. */
public enum EquipmentSlotGroup {
    ANY("any", EnumSet.allOf(EquipmentSlot.class)),
    MAINHAND("mainhand", EnumSet.of(EquipmentSlot.MAINHAND)),
    OFFHAND("offhand", EnumSet.of(EquipmentSlot.OFFHAND)),
    HAND("hand", EnumSet.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND)),
    FEET("feet", EnumSet.of(EquipmentSlot.FEET)),
    LEGS("legs", EnumSet.of(EquipmentSlot.LEGS)),
    CHEST("chest", EnumSet.of(EquipmentSlot.CHEST)),
    HEAD("head", EnumSet.of(EquipmentSlot.HEAD)),
    ARMOR("armor", EnumSet.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD,
            EquipmentSlot.BODY)),
    BODY("body", EnumSet.of(EquipmentSlot.BODY)),
    SADDLE("saddle", EnumSet.of(EquipmentSlot.SADDLE));

    private final String name;
    /**
     * Nothing here reads this set; the game's group checks membership through test(slot).
     */
    private final Set<EquipmentSlot> slots;

    EquipmentSlotGroup(String name, Set<EquipmentSlot> slots) {
        this.name = name;
        this.slots = slots;
    }

    /** The group holding exactly this slot. */
    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> MAINHAND;
            case OFFHAND -> OFFHAND;
            case FEET -> FEET;
            case LEGS -> LEGS;
            case CHEST -> CHEST;
            case HEAD -> HEAD;
            case BODY -> BODY;
            case SADDLE -> SADDLE;
        };
    }
}
