// Stand-in for Minecraft's MoverType (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX,
    SHULKER
}
