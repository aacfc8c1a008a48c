// Stand-in for Minecraft's Structure (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
