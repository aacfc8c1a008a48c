// Stand-in for Minecraft's StructureStart (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.levelgen.structure;

/** One generated instance of a structure; {@link #INVALID_START} stands for "none here". */
public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null);

    private final Structure structure;

    public StructureStart(Structure structure) {
        this.structure = structure;
    }

    public boolean isValid() {
        return structure != null;
    }
}
