// Stand-in for Minecraft's SavedData (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.saveddata;

/** Per-level persisted state; the level's data storage writes it on save while it is dirty. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
