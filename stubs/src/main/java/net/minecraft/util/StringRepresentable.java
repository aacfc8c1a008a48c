// Stand-in for Minecraft's StringRepresentable (not served by any registry), written from the mod's callers.
package net.minecraft.util;

/** A value with a lowercase name used in saves and block-state properties. */
public interface StringRepresentable {
    String getSerializedName();
}
