package za.co.weldedor.nerospace.client.sky;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

/**
 * The model matrices for one frame's worth of sky instances, grown once and reused every frame.
 *
 * <p>When the number of instances stays the same from frame to frame, the pool allocates nothing
 * after warm-up.</p>
 */
public final class SkyTransforms {
    /** One instance's matrix and tint in shader-ready form. */
    public record Entry(Matrix4f matrix, Vector4f color) {
    }

    private final List<Entry> entries = new ArrayList<>();
    /**
     * This counts the entries handed out this frame. Entries past it hold stale data from earlier
     * frames.
     */
    private int used;

    /** Reset for a new frame. The pool keeps everything it allocated. */
    public void beginFrame() {
        used = 0;
    }

    /**
     * The next reusable entry, filled from the given matrix and colour. Allocates only when the pool
     * has no unused entry left.
     */
    public Entry next(Matrix4fc source, int rgb, float alpha) {
        // The pool grows by exactly one entry, only once every existing entry is taken.
        if (used == entries.size()) {
            entries.add(new Entry(new Matrix4f(), new Vector4f()));
        }
        // The entry is overwritten when it is handed out again after the next beginFrame, so
        // callers must not keep it across frames.
        Entry entry = entries.get(used++);
        entry.matrix().set(source);
        // This unpacks 0xRRGGBB into the range 0..1 and ignores bits above 24. For example,
        // 0xFF8000 gives (1.0, about 0.502, 0.0).
        entry.color().set(
                ((rgb >> 16) & 0xff) / 255.0f,
                ((rgb >> 8) & 0xff) / 255.0f,
                (rgb & 0xff) / 255.0f,
                alpha);
        return entry;
    }
}
