package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

/** Per-pipe render snapshot extracted for the pipe renderer. */
public class UniversalPipeRenderState extends BlockEntityRenderState {
    /** Time used to animate item motion. */
    public float time;
    /** Connection flag per direction. */
    public final boolean[] connections = new boolean[6];
    /** Per-direction stream masks, one entry per stream. */
    public final boolean[][] streams = new boolean[6][3];
    /** Per-direction, per-stream inward-flow flags. */
    public final boolean[][] inward = new boolean[6][3];
    /** Colour of each stream. */
    public final int[] streamColors = new int[3];
    /** Travelling item entries; reused so they are not allocated per frame. */
    public final List<TravellingItemEntry> items = new ArrayList<>();
    /** Active prefix of {@link #items}. */
    public int visibleItems;
    /** Whether the local player is holding the configurator. */
    public boolean configuratorHeld;
    /** Per-side filter flags. */
    public final boolean[] faceFiltered = new boolean[6];
    /** Whether the filter indicator is shown. */
    public boolean hasFilterIndicator;
    /** Render state of the filter indicator item. */
    public final ItemStackRenderState filterIndicator = new ItemStackRenderState();

    /** Pooled render state for one travelling item. */
    public static final class TravellingItemEntry {
        /**
         * This is filled per frame for the item at this pool slot.
         */
        public final ItemStackRenderState renderState = new ItemStackRenderState();
        /** Item position. */
        public float x;
        /**
         * These are pipe-local coordinates, set alongside x.
         */
        public float y;
        public float z;
        /** Item spin angle. */
        public float spin;
    }

    /** Returns the pooled entry at the index, growing the pool as needed. */
    public TravellingItemEntry entry(int index) {
        while (this.items.size() <= index) this.items.add(new TravellingItemEntry());
        // The pool only grows. For example, index 5 on an empty pool adds six entries. Slots past
        // visibleItems keep stale data and are kept for reuse, not cleared.
        return this.items.get(index);
    }
}
