// Stand-in for Minecraft's ContainerData (not served by any registry), written from the mod's callers.
package net.minecraft.world.inventory;

/** A few ints a menu keeps in step between server and client. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
