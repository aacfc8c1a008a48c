// Stand-in for Minecraft's ListTag (not served by any registry), written from the mod's callers.
package net.minecraft.nbt;

public final class ListTag implements Tag {
}
