package za.co.weldedor.nerospace.pipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * One item in transit through a pipe, from an entry face toward an exit face.
 *
 * A null {@code to} marks the item as parked, see {@link #isParked()}.
 */
public final class TravellingItem {

    /**
     * A parked item is saved without "to" and reloads with a null to. Progress is stored as-is, so
     * a saved negative or over-1 value comes back unclamped.
     */
    public static final Codec<TravellingItem> CODEC = RecordCodecBuilder.create(i -> i.group(
                    ItemStack.CODEC.fieldOf("item").forGetter(t -> t.stack),
                    Direction.CODEC.fieldOf("from").forGetter(t -> t.from),
                    Direction.CODEC.optionalFieldOf("to").forGetter(t -> Optional.ofNullable(t.to)),
                    Codec.FLOAT.fieldOf("progress").forGetter(t -> t.progress))
            .apply(i, (stack, from, to, progress) -> new TravellingItem(stack, from, to.orElse(null), progress)));

    /**
     * The given stack is kept, not copied, and stack() returns that same instance.
     */
    private final ItemStack stack;
    private final Direction from;
    /** Null while the item is parked. */
    @Nullable
    private final Direction to;
    /** Travel progress; advancing never takes it past 1.0. */
    private float progress;

    public TravellingItem(ItemStack stack, Direction from, @Nullable Direction to, float progress) {
        this.stack = stack;
        this.from = from;
        this.to = to;
        this.progress = progress;
    }

    public ItemStack stack() {
        return stack;
    }

    public Direction from() {
        return from;
    }

    @Nullable
    public Direction to() {
        return to;
    }

    public float progress() {
        return progress;
    }

    public boolean isParked() {
        return to == null;
    }

    public boolean isFinished() {
        return progress >= 1;
    }

    /** Whether the renderer may draw this yet; negative progress stays hidden. */
    public boolean isVisible() {
        // Negative progress acts as a delay. Starting at -0.5 with steps of 0.25, the item becomes
        // visible on the second advance.
        return progress >= 0;
    }

    public void advance(float by) {
        // Only the top is clamped: 0.9 + 0.25 gives 1.0, so isFinished holds. A negative step can
        // still lower progress.
        this.progress = Math.min(1, this.progress + by);
    }
}
