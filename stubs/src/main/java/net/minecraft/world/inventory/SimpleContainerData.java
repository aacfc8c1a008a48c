// Stand-in for Minecraft's SimpleContainerData (not served by any registry), written from the mod's callers.
package net.minecraft.world.inventory;

/** ContainerData backed by an int array. */
public class SimpleContainerData implements ContainerData {
    private final int[] values;

    public SimpleContainerData(int count) {
        this.values = new int[count];
    }

    @Override
    public int get(int index) {
        return values[index];
    }

    @Override
    public void set(int index, int value) {
        values[index] = value;
    }

    @Override
    public int getCount() {
        return values.length;
    }
}
