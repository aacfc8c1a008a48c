package za.co.weldedor.nerospace.suit;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Scanner marks, decided apart from Minecraft: which found blocks to draw
 * and how they fade. This class knows nothing about levels or particles.
 */
public final class SuitScanMarks {

    /** Marks drawn at once. */
    public static final int MAX_MARKS = 24;

    /** How long a pulse lasts, in ticks. */
    public static final int MARK_TICKS = 200;

    /** Marks are re-emitted this often, in ticks. */
    public static final int REDRAW_TICKS = 10;

    /** Final ticks of a pulse during which the outline blinks. */
    public static final int FADE_TICKS = 40;

    private record Mark(long pos, long distance) {}

    private final int limit;

    /** Max-heap on distance: the head is the farthest mark kept so far. */
    private final PriorityQueue<Mark> heap =
            new PriorityQueue<>((a, b) -> Long.compare(b.distance, a.distance));

    public SuitScanMarks(int limit) {
        // A negative limit becomes 0, which turns offer into a no-op.
        this.limit = Math.max(0, limit);
    }

    /**
     * Consider a found block for display, keeping the nearest {@code limit}
     * by squared distance.
     */
    public void offer(long pos, long distanceSquared) {
        // Returning here also keeps peek() from running on an empty heap when the limit is 0.
        if (limit == 0) return;
        if (heap.size() < limit) {
            heap.add(new Mark(pos, distanceSquared));
        } else if (distanceSquared < heap.peek().distance) {
            heap.poll();
            heap.add(new Mark(pos, distanceSquared));
        }
    }

    /** The kept marks, nearest first. */
    public List<Long> nearestFirst() {
        // The heap is copied, so reading the result leaves the kept set intact.
        List<Mark> marks = new ArrayList<>(heap);
        marks.sort((a, b) -> Long.compare(a.distance, b.distance));
        List<Long> out = new ArrayList<>(marks.size());
        for (Mark m : marks) out.add(m.pos);
        return out;
    }

    /** Whether a pulse placed at {@code placedAt} is still within its lifetime. */
    public static boolean live(long placedAt, long now) {
        // A now before placedAt is not live. Live ages run from 0 to 199.
        return now >= placedAt && now - placedAt < MARK_TICKS;
    }

    /** Whether a live mark should be emitted this tick. */
    public static boolean redraw(long placedAt, long now) {
        // For example, a pulse placed at 100 is emitted at 100, 110 and so on up to 190, then 200
        // to 290.
        return live(placedAt, now) && (now - placedAt) % REDRAW_TICKS == 0;
    }

    /**
     * Whether a pulse's outline is drawn at this age: solid until the last
     * {@link #FADE_TICKS}, then blinking, faster in the final 20 ticks.
     */
    public static boolean outlineShown(long age) {
        if (!liveAge(age)) return false;
        // Blinking starts once 40 or fewer ticks are left. With 21 to 40 left the period is 4;
        // with 1 to 20 left it is 2. For example, age 185 has 15 left and is shown, while age 186
        // is hidden.
        long left = MARK_TICKS - age;
        if (left > FADE_TICKS) return true;
        long period = left > 20 ? 4 : 2;
        return (age / period) % 2 == 0;
    }

    /** True while a pulse's age lies within its lifetime. */
    public static boolean liveAge(long age) {
        return age >= 0 && age < MARK_TICKS;
    }
}
