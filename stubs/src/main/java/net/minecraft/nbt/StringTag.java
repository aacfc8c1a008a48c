// Stand-in for Minecraft's StringTag (not served by any registry), written from the mod's callers.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
