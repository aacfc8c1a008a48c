// Stand-in for Minecraft's CompoundTag (not served by any registry), written from the mod's callers.
package net.minecraft.nbt;

public final class CompoundTag implements Tag {
}
