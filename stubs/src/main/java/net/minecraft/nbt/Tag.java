// Stand-in for Minecraft's Tag (not served by any registry), written from the mod's callers.
package net.minecraft.nbt;

public interface Tag {
}
